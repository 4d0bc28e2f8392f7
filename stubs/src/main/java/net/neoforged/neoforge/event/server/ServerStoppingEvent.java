package net.neoforged.neoforge.event.server;
// Stand-in for NeoForge (ServerStoppingEvent); not the real code.

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
