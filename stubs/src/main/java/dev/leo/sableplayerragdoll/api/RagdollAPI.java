package dev.leo.sableplayerragdoll.api;
// Stand-in for Sable Player Ragdolls (its public API); not the real code.

import dev.leo.sableplayerragdoll.physics.RagdollSessionManager;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class RagdollAPI {
    public static boolean launch(ServerPlayer player, Vec3 velocityMps, RagdollLaunchOptions options) {
        return RagdollSessionManager.start(player.serverLevel(), player, velocityMps, Vec3.ZERO,
                options.durationTicks(), options.despawnConditions()) != null;
    }

    public static boolean isRagdolled(ServerPlayer player) { return RagdollSessionManager.get(player.getUUID()) != null; }

    public static RagdollSession session(LivingEntity entity) { return RagdollSessionManager.get(entity.getUUID()); }

    /** Null when the mob is a player, already ragdolled, dead, or the level has no sub-levels. */
    public static RagdollSession launchMob(ServerLevel level, LivingEntity mob, Vec3 velocityMps, Vec3 angularVelocity,
                                           MobRagdollLaunchOptions options) {
        return mob instanceof ServerPlayer ? null
                : RagdollSessionManager.start(level, mob, velocityMps, angularVelocity, options.durationTicks(), List.of());
    }

    public static boolean isMobRagdolled(LivingEntity mob) {
        return !(mob instanceof ServerPlayer) && RagdollSessionManager.get(mob.getUUID()) != null;
    }

    public static boolean releaseMob(LivingEntity mob) {
        return !(mob instanceof ServerPlayer) && RagdollSessionManager.end(mob.getUUID());
    }

    public static void setLocked(LivingEntity entity, boolean locked) {
        RagdollSession session = session(entity);
        if (session != null) session.setLocked(locked);
    }
}
