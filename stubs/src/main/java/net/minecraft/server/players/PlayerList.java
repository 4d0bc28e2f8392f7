package net.minecraft.server.players;
// Stand-in for Minecraft (PlayerList); not the real code.

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfileName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /**
     * Unlike the game, no saved player data is loaded, no login packets are sent and no join
     * message is broadcast.
     */
    public void placeNewPlayer(ServerPlayer player) {
        if (player.getRemovalReason() == Entity.RemovalReason.UNLOADED_WITH_PLAYER) player.unsetRemoved();
        player.connection = new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (!player.isRemoved()) player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        else player.level().removeEntity(player);
        players.remove(player);
        player.connection = null;
    }

    public void removeAll() {
        for (ServerPlayer p : getPlayers()) remove(p);
    }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : getPlayers()) p.displayClientMessage(message, actionBar);
    }
}
