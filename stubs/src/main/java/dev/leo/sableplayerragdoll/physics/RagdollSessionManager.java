package dev.leo.sableplayerragdoll.physics;
// Stand-in for Sable Player Ragdolls (live ragdoll sessions and their tick); not the real code.

import dev.leo.sableplayerragdoll.api.DespawnCondition;
import dev.leo.sableplayerragdoll.api.RagdollSession;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public final class RagdollSessionManager {
    private static final Map<UUID, RagdollSession> SESSIONS = new ConcurrentHashMap<>();

    public static RagdollSession get(UUID entityId) { return SESSIONS.get(entityId); }

    public static RagdollSession start(ServerLevel level, LivingEntity entity, Vec3 velocity, Vec3 angular,
                                       long durationTicks, List<DespawnCondition> conditions) {
        if (SESSIONS.containsKey(entity.getUUID()) || entity.isRemoved() || !entity.isAlive() || entity.isSpectator()) return null;
        RagdollSession session = RagdollAssemblyHelper.assemble(level, entity, velocity, angular, durationTicks, conditions);
        if (session != null) SESSIONS.put(entity.getUUID(), session);
        return session;
    }

    public static boolean end(UUID entityId) {
        RagdollSession session = SESSIONS.remove(entityId);
        if (session == null) return false;
        RagdollAssemblyHelper.unlink(session);
        if (SubLevelContainer.getContainer(session.level()) instanceof ServerSubLevelContainer container) {
            for (RagdollSession.Part part : session.parts()) container.removeSubLevel(part.body());
        }
        return true;
    }

    public static void clear() { for (UUID id : new ArrayList<>(SESSIONS.keySet())) end(id); }

    /** Ends gone entities' ragdolls, hands player input on, moves each entity to its torso and ends when allowed. */
    public static void tick() {
        for (RagdollSession session : new ArrayList<>(SESSIONS.values())) {
            LivingEntity entity = session.entity();
            if (entity.isRemoved() || !entity.isAlive() || entity.level() != session.level() || session.root().isRemoved()) {
                end(entity.getUUID());
                continue;
            }
            session.tickAge();
            if (entity instanceof ServerPlayer player) RagdollControlHelper.updateInput(player, player.zza, player.xxa);
            // Moved (not placed) to the torso, so blocks keep the entity out of the ground.
            Vec3 root = session.rootPosition();
            entity.move(MoverType.SELF, root.subtract(0, session.rootHeight(), 0).subtract(entity.position()));
            entity.setDeltaMovement(Vec3.ZERO);
            if (mayEnd(session)) end(entity.getUUID());
        }
    }

    private static boolean mayEnd(RagdollSession session) {
        // Every condition is asked every tick, as some keep state of their own.
        boolean allowed = true;
        for (DespawnCondition condition : session.despawnConditions()) allowed &= condition.mayDespawn(session);
        boolean timeUp = session.ticks() >= session.durationTicks();
        if (session.locked()) return false;
        if (session.entity() instanceof ServerPlayer player) {
            return session.despawnConditions().isEmpty() ? timeUp : allowed && player.jumping;
        }
        return allowed && timeUp;
    }
}
