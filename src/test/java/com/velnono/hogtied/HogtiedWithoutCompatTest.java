/*
 * Runs the mod with only sable, simulated, create and veil, so neither remains nor the ragdoll mod
 * is present. It checks that the game still ticks and that a hogtie is refused, both by command
 * and through a crouched lasso attack. Each test starts a game from the same reduced set. TestGame
 * loads mods only when none are loaded yet, so the set given to the first start in the JVM decides
 * what is loaded.
 */
package com.velnono.hogtied;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Set;

import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.hogtie.HogtieServer;
import com.velnono.hogtied.lasso.HogtiedRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

class HogtiedWithoutCompatTest {
    /**
     * Compared with TestGame.ALL_MODS, this drops "remains" and "sable_player_ragdoll".
     */
    private static final Set<String> MODS = Set.of("sable", "simulated", "create", "veil");

    @Test
    void theModLoadsAndTicksWithoutRemainsAndRagdollsAndRefusesHogties() {
        TestGame game = TestGame.start(MODS);
        ServerPlayer player = game.join("Steve", new Vec3(0.5, 0, 0.5));
        game.tick(1);
        assertFalse(ModList.get().isLoaded("remains") || RemainsCompat.LOADED || RagdollCompat.LOADED);
        // The command names no target; the assertion below expects the player to stay free either
        // way.
        game.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "hogtied hogtie");
        game.tick(1);
        assertFalse(HogtieServer.isHogtied(player), "no hogtie without the ragdoll mod");
    }

    @Test
    void aThrowerStillHoldingTheCrouchKeepsSeeingWhyTheLassoHogtieWasRefused() {
        TestGame game = TestGame.start(MODS);
        ServerPlayer player = game.join("Steve", new Vec3(0.5, 0, 0.5));
        Zombie zombie = game.spawn(EntityType.ZOMBIE, new Vec3(0.5, 0, 3.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        // catchWithLasso ends with attack released, so the press below is a fresh crouched attack
        // on the caught zombie.
        game.catchWithLasso(zombie);
        game.client.pressKey(game.client.options.keyShift);
        game.client.pressKey(game.client.options.keyAttack);
        // Crouch stays held for twenty ticks, and the refusal must still be the last action bar
        // message at the end.
        game.tick(20);
        assertEquals("That can't be hogtied", player.lastActionBarMessage().getString());
    }
}
