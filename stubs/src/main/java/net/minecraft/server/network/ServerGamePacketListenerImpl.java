package net.minecraft.server.network;
// Stand-in for Minecraft (ServerGamePacketListenerImpl); not the real code.

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A logged-in player's connection; the stand-in sends nothing over it. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    public void disconnect(Component reason) {
        server.getPlayerList().remove(player);
    }
}
