package net.neoforged.neoforge.event.server;
// Stand-in for NeoForge (ServerStartingEvent); not the real code.

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}
