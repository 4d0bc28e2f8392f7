package net.neoforged.neoforge.event.server;
// Stand-in for NeoForge (ServerStartedEvent); not the real code.

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) { super(server); }
}
