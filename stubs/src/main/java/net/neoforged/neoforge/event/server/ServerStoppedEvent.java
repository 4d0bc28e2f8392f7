package net.neoforged.neoforge.event.server;
// Stand-in for NeoForge (ServerStoppedEvent); not the real code.

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
