/*
 * Unlike Minecraft's ClientLevel, which holds the entities the server sends it, this one reads the
 * server level's entities directly and hands out a client copy, kept by id, for each server
 * player.
 */
package net.minecraft.client.multiplayer;
// Stand-in for Minecraft (ClientLevel: a client view sharing the server level's blocks and entities); not the real code.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/** Shares the server level's blocks and entities; players are replaced by client copies. */
public class ClientLevel extends net.minecraft.world.level.Level {
    private final ServerLevel serverLevel;
    @Nullable
    private LocalPlayer localPlayer;
    /** Particles added since the last client tick: counted, not drawn. */
    private final List<ParticleOptions> particles = new ArrayList<>();
    private final Map<Integer, RemotePlayer> remotePlayers = new HashMap<>();

    public ClientLevel(ServerLevel serverLevel) {
        super(true, serverLevel.dimension(), serverLevel);
        this.serverLevel = serverLevel;
    }

    @Override
    public RegistryAccess registryAccess() { return serverLevel.registryAccess(); }

    public void setLocalPlayer(@Nullable LocalPlayer player) { this.localPlayer = player; }

    /** Updates the client copies of every player from the server players (called each client tick). */
    public void syncPlayers() {
        Map<Integer, RemotePlayer> seen = new HashMap<>();
        for (Entity entity : allEntities()) {
            if (entity instanceof Player player && !(entity instanceof AbstractClientPlayer)) {
                AbstractClientPlayer copy = clientCopy(player);
                copy.mirror(player);
                if (copy instanceof RemotePlayer remote) seen.put(player.getId(), remote);
            }
        }
        remotePlayers.keySet().retainAll(seen.keySet());
    }

    private AbstractClientPlayer clientCopy(Player player) {
        if (localPlayer != null && localPlayer.getId() == player.getId()) return localPlayer;
        return remotePlayers.computeIfAbsent(player.getId(), id -> {
            RemotePlayer remote = new RemotePlayer(this, player.getUUID(), player.getName().getString());
            remote.mirror(player);
            return remote;
        });
    }

    /** Players become their client copies; everything else is the shared entity. */
    private Entity clientView(Entity entity) {
        return entity instanceof Player player && !(entity instanceof AbstractClientPlayer) ? clientCopy(player) : entity;
    }

    @Override
    @Nullable
    public Entity getEntity(int id) {
        if (localPlayer != null && id == localPlayer.getId()) return localPlayer;
        Entity entity = super.getEntity(id);
        return entity == null ? null : clientView(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        List<Entity> entities = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (!entity.isRemoved()) entities.add(clientView(entity));
        }
        return entities;
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entitiesForRendering()) {
            if (entity instanceof AbstractClientPlayer player) players.add(player);
        }
        return players;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Minecraft passes the particle to its particle engine; here only the options are kept,
        // and the position and speed are ignored.
        particles.add(particle);
    }

    public List<ParticleOptions> particles() { return particles; }
}
