/*
 * Checks in one test that the mod starts with every mod in TestGame.ALL_MODS, that both compat
 * flags are set, and that its only config is the server spec. It also checks that using and
 * attacking with the lasso sends packets both ways. The packet manager's listener is swapped for a
 * list append before the game starts, so each packet is recorded as a string tagged with its
 * direction.
 */
package com.velnono.hogtied;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.lasso.HogtiedRegistry;

import foundry.veil.api.network.VeilPacketManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.mixin.StandInMixinAgent;

import org.junit.jupiter.api.Test;

class HogtiedModTest {
    @Test
    void theModLoadsWithBothCompatModsAndItsPacketsConfigAndListenersWork() {
        List<String> packets = new ArrayList<>();
        // Installed before TestGame.start, so packets sent from start-up onward are recorded as
        // well.
        VeilPacketManager.LISTENER = packets::add;
        TestGame game = TestGame.start();
        assertTrue(StandInMixinAgent.active() && ModList.get().isLoaded("hogtied"));
        assertTrue(RagdollCompat.LOADED && RemainsCompat.LOADED);
        // The equality needs exactly one config, of server type and built from SERVER_SPEC; any
        // extra config fails it.
        assertEquals(List.of(new ModConfig(ModConfig.Type.SERVER, HogtiedConfig.SERVER_SPEC)),
                ModList.get().getModContainerById("hogtied").orElseThrow().getConfigs());

        ServerPlayer player = game.join("Steve", new Vec3(0.5, 0, 0.5));
        game.give(player, new ItemStack(HogtiedRegistry.LASSO.get()));
        game.client.pressKey(game.client.options.keyUse);
        game.client.pressKey(game.client.options.keyAttack);
        // Key presses only act as ticks run; both packets are expected within these three ticks.
        game.tick(3);
        assertTrue(packets.contains("C->S hogtied:lasso_input") && packets.contains("S->C hogtied:lasso_wind to Steve"),
                "the lasso's input crosses to the server and its winding back to the client");
    }
}
