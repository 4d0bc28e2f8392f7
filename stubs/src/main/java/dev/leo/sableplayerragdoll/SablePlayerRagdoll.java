package dev.leo.sableplayerragdoll;
// Stand-in for Sable Player Ragdolls (mod id and game hooks); not the real code.

import dev.leo.sableplayerragdoll.physics.RagdollSessionManager;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Ticks the ragdoll sessions after each server tick; forgets them when the server stops. */
@EventBusSubscriber(modid = SablePlayerRagdoll.MOD_ID)
public final class SablePlayerRagdoll {
    public static final String MOD_ID = "sable_player_ragdoll";

    private SablePlayerRagdoll() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        RagdollSessionManager.tick(server);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        RagdollSessionManager.clear();
    }
}
