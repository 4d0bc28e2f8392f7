package com.velnono.hogtied;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Set;

import com.velnono.hogtied.compat.ragdoll.RagdollCompat;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.hogtie.HogtieServer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

class HogtiedWithoutCompatTest {
    @Test
    void theModLoadsAndTicksWithoutRemainsAndRagdollsAndRefusesHogties() {
        TestGame game = TestGame.start(Set.of("sable", "simulated", "create", "veil"));
        ServerPlayer player = game.join("Steve", new Vec3(0.5, 0, 0.5));
        game.tick(1);
        assertFalse(ModList.get().isLoaded("remains") || RemainsCompat.LOADED || RagdollCompat.LOADED);
        game.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "hogtied hogtie");
        game.tick(1);
        assertFalse(HogtieServer.isHogtied(player), "no hogtie without the ragdoll mod");
    }
}
