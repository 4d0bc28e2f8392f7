package dev.leo.sableplayerragdoll;
// Stand-in for Sable Player Ragdolls (mod id and game hooks); not the real code.

import dev.leo.sableplayerragdoll.physics.RagdollSessionManager;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = SablePlayerRagdoll.MOD_ID)
public final class SablePlayerRagdoll {
    public static final String MOD_ID = "sable_player_ragdoll";

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) { RagdollSessionManager.tick(); }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) { RagdollSessionManager.clear(); }
}
