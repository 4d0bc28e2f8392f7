package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (its public API); not the real code.

import dev.leo.sableplayerragdoll.physics.RagdollSessionManager;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Ragdolls players and mobs. A ragdoll is a root torso sub-level plus limb sub-levels; the
 * entity follows the torso until the ragdoll ends. Velocities are in m/s.
 */
public final class RagdollAPI {
    private RagdollAPI() {
    }

    /** False when the player is already ragdolled, dead or a spectator. */
    public static boolean launch(ServerPlayer player, Vec3 velocityMps, RagdollLaunchOptions options) {
        return RagdollSessionManager.start(player.serverLevel(), player, velocityMps, Vec3.ZERO,
                options.durationTicks(), options.despawnConditions()) != null;
    }

    public static boolean isRagdolled(ServerPlayer player) { return RagdollSessionManager.get(player.getUUID()) != null; }

    public static boolean end(ServerPlayer player) { return RagdollSessionManager.end(player.getUUID()); }

    /** The live session of a player or mob, or null. */
    @Nullable
    public static RagdollSession session(LivingEntity entity) { return RagdollSessionManager.get(entity.getUUID()); }

    @Nullable
    public static UUID torsoSubLevelId(ServerPlayer player) {
        RagdollSession session = session(player);
        return session == null ? null : session.root().getUniqueId();
    }

    /** Null when the mob is a player, already ragdolled, dead, or the level has no sub-levels. */
    @Nullable
    public static RagdollSession launchMob(ServerLevel level, LivingEntity mob, Vec3 velocityMps, Vec3 angularVelocity,
                                           MobRagdollLaunchOptions options) {
        if (mob instanceof ServerPlayer) return null;
        return RagdollSessionManager.start(level, mob, velocityMps, angularVelocity, options.durationTicks(),
                options.despawnConditions());
    }

    public static boolean isMobRagdolled(LivingEntity mob) {
        return !(mob instanceof ServerPlayer) && RagdollSessionManager.get(mob.getUUID()) != null;
    }

    public static boolean releaseMob(LivingEntity mob) {
        return !(mob instanceof ServerPlayer) && RagdollSessionManager.end(mob.getUUID());
    }

    /** While locked the ragdoll does not end by itself (the entity cannot get up). */
    public static void setLocked(LivingEntity entity, boolean locked) {
        RagdollSession session = session(entity);
        if (session != null) session.setLocked(locked);
    }
}
