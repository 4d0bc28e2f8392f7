package com.velnono.hogtied.compat.ragdoll;

import com.velnono.hogtied.config.HogtiedConfig;
import com.velnono.hogtied.hogtie.HogtieMotion;
import com.velnono.hogtied.lasso.LassoServer;

import dev.leo.sableplayerragdoll.api.MobRagdollLaunchOptions;
import dev.leo.sableplayerragdoll.api.RagdollAPI;
import dev.leo.sableplayerragdoll.api.RagdollLaunchOptions;
import dev.leo.sableplayerragdoll.api.RagdollSession;
import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.mob.block.MobPartRole;
import dev.leo.sableplayerragdoll.mob.block.entity.MobRagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.physics.RagdollAssemblyHelper;
import dev.leo.sableplayerragdoll.physics.RagdollControlHelper;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * The ragdoll adapter: the only class that talks to Sable Player Ragdolls. Loaded only when the
 * mod is present (every caller is behind RagdollCompat.LOADED). Velocities handed in are in
 * blocks per tick; Sable bodies move in m/s, so they are scaled by 20.
 */
final class RagdollHooks {
    /**
     * Neck attachments found so far, by target. A cached attachment is dropped when its part is
     * gone or the mob is released.
     */
    private static final Map<UUID, RagdollCompat.NeckAttachment> NECKS = new ConcurrentHashMap<>();

    private RagdollHooks() {}

    /**
     * Starts a ragdoll, or reports one that already exists. A player's ragdoll may only end when
     * LassoServer.ragdollMayEnd allows it (never while hogtied or held by a loop). A mob's ragdoll
     * has no end of its own: LassoServer releases it after its grace, and endHogtie after a cut.
     */
    static boolean ragdoll(ServerLevel level, LivingEntity target, Vec3 velocity) {
        if (isRagdolled(target)) return true;
        Vec3 launch = velocity.scale(20.0);
        if (target instanceof ServerPlayer player) {
            UUID id = player.getUUID();
            return RagdollAPI.launch(player, launch, RagdollLaunchOptions.builder()
                    .despawnCondition(session -> LassoServer.ragdollMayEnd(id)).build());
        }
        return RagdollAPI.launchMob(level, target, launch, Vec3.ZERO,
                MobRagdollLaunchOptions.builder().durationTicks(Long.MAX_VALUE).build()) != null;
    }

    static boolean isRagdolled(LivingEntity target) {
        return target instanceof ServerPlayer player ? RagdollAPI.isRagdolled(player) : RagdollAPI.isMobRagdolled(target);
    }

    /**
     * Raises every part's speed along the direction to the given speed, scaled by the lasso pull
     * strength; parts already moving faster that way are not braked.
     */
    static void steer(ServerLevel level, LivingEntity target, Vec3 direction, double speed) {
        RagdollSession session = RagdollAPI.session(target);
        if (session == null || direction.lengthSqr() < 1.0E-12) return;
        Vec3 dir = direction.normalize();
        double wanted = speed * HogtiedConfig.SERVER.lassoPullStrength.get() * 20.0;
        for (RagdollSession.Part part : session.parts()) {
            RigidBodyHandle handle = RigidBodyHandle.of(part.body());
            if (handle == null || !handle.isValid()) continue;
            double along = vec(handle.getLinearVelocity(new Vector3d())).dot(dir);
            if (along < wanted) handle.addLinearAndAngularVelocity(vector(dir.scale(wanted - along)), new Vector3d());
        }
    }

    /**
     * The torso end of the neck: on the torso part, 70% of the way from its centre toward the
     * head part. The axis runs along the neck; across is the torso's side axis, square to it.
     */
    @Nullable
    static RagdollCompat.NeckAttachment neckAttachment(ServerLevel level, LivingEntity target, Vec3 torso) {
        RagdollCompat.NeckAttachment cached = NECKS.get(target.getUUID());
        if (cached != null && !cached.part().isRemoved()) return cached;
        NECKS.remove(target.getUUID());
        RagdollSession session = RagdollAPI.session(target);
        if (session == null) return null;
        RagdollSession.Part head = session.part(MobPartRole.HEAD.name());
        RagdollSession.Part torsoPart = session.part(MobPartRole.TORSO.name());
        if (head == null || torsoPart == null || head.body().isRemoved() || torsoPart.body().isRemoved()) return null;
        ServerSubLevel part = torsoPart.body();
        Vec3 center = Vec3.atCenterOf(part.getPlot().getCenterBlock());
        Vec3 headWorld = head.body().logicalPose().transformPosition(Vec3.atCenterOf(head.body().getPlot().getCenterBlock()));
        Vec3 toHead = part.logicalPose().transformPositionInverse(headWorld).subtract(center);
        if (toHead.lengthSqr() < 1.0E-8) return null;
        Vec3 axis = toHead.normalize();
        Vec3 across = new Vec3(1, 0, 0).subtract(axis.scale(axis.x));
        if (across.lengthSqr() < 1.0E-8) return null;
        RagdollCompat.NeckAttachment neck = new RagdollCompat.NeckAttachment(part, center.add(toHead.scale(0.7)),
                axis, across.normalize());
        NECKS.put(target.getUUID(), neck);
        return neck;
    }

    /** The world position of the root body's centre block. */
    @Nullable
    static Vec3 bodyPosition(ServerLevel level, LivingEntity target) {
        ServerSubLevel root = rootPart(level, target);
        return root == null ? null : root.logicalPose().transformPosition(Vec3.atCenterOf(root.getPlot().getCenterBlock()));
    }

    /** The root's local +Y in the world. */
    @Nullable
    static Vec3 bodyUp(ServerLevel level, LivingEntity target) {
        ServerSubLevel root = rootPart(level, target);
        return root == null ? null : root.logicalPose().transformNormal(new Vec3(0, 1, 0)).normalize();
    }

    /** The root's local +X in the world, flattened; null when it points straight up or down. */
    @Nullable
    static Vec3 bodyAcross(ServerLevel level, LivingEntity target) {
        ServerSubLevel root = rootPart(level, target);
        if (root == null) return null;
        Vec3 across = root.logicalPose().transformNormal(new Vec3(1, 0, 0));
        Vec3 flat = new Vec3(across.x, 0, across.z);
        return flat.lengthSqr() < 1.0E-8 ? null : flat.normalize();
    }

    static void releaseMob(LivingEntity target) {
        NECKS.remove(target.getUUID());
        RagdollAPI.releaseMob(target);
    }

    /**
     * While bound the ragdoll is locked down, so it cannot get up. Input rolls the root directly,
     * because RagdollRollInputMixin drops a hogtied player's own roll input; speed scales the
     * ragdoll mod's free rolling.
     */
    static void hogtiePhysics(ServerLevel level, LivingEntity target, boolean bound, float forward, float strafe,
                              double speed) {
        RagdollAPI.setLocked(target, bound);
        if (!bound || (forward == 0 && strafe == 0) || speed <= 0) return;
        ServerSubLevel root = rootPart(level, target);
        if (root == null) return;
        RagdollControlHelper.roll(root, RagdollControlHelper.inputDirection(target.getYRot(), forward, strafe), speed);
    }

    /**
     * Lifts the hogtie lock. A player's ragdoll then ends when ragdollMayEnd allows it; a mob's
     * is released unless a loop or rope still holds it ragdolled.
     */
    static void endHogtie(LivingEntity target) {
        RagdollAPI.setLocked(target, false);
        if (!(target instanceof ServerPlayer) && LassoServer.ragdollMayEnd(target.getUUID())) releaseMob(target);
    }

    /** Applies HogtieMotion.servoDelta, computed on the root, to every part. */
    static boolean servo(ServerLevel level, LivingEntity target, Vec3 anchor, Vec3 velocity, boolean carry) {
        RagdollSession session = RagdollAPI.session(target);
        ServerSubLevel root = rootPart(level, target);
        RigidBodyHandle rootHandle = RigidBodyHandle.of(root);
        Vec3 at = bodyPosition(level, target);
        if (session == null || rootHandle == null || !rootHandle.isValid() || at == null) return false;
        Vec3 delta = HogtieMotion.servoDelta(at, anchor, vec(rootHandle.getLinearVelocity(new Vector3d())), velocity, carry);
        for (RagdollSession.Part part : session.parts()) {
            RigidBodyHandle handle = RigidBodyHandle.of(part.body());
            if (handle != null && handle.isValid()) handle.addLinearAndAngularVelocity(vector(delta), new Vector3d());
        }
        return true;
    }

    /**
     * A player's part links to the player's root; a mob's part names the mob as its source.
     */
    static boolean ownsPart(ServerLevel level, LivingEntity target, BlockPos pos) {
        if (!(Sable.HELPER.getContaining(level, pos) instanceof ServerSubLevel sub) || sub.isRemoved()) return false;
        BlockEntity block = level.getBlockEntity(sub.getPlot().getCenterBlock());
        if (target instanceof ServerPlayer) {
            ServerSubLevel root = rootPart(level, target);
            return root != null && block instanceof RagdollPartBlockEntity
                    && root.getUniqueId().equals(RagdollAssemblyHelper.linkedRoot(sub.getUniqueId()));
        }
        return block instanceof MobRagdollPartBlockEntity part && target.getUUID().equals(part.sourceEntityId());
    }

    /** The root (torso) body of the target's live ragdoll. */
    @Nullable
    static ServerSubLevel rootPart(ServerLevel level, LivingEntity target) {
        RagdollSession session = RagdollAPI.session(target);
        return session == null || session.root().isRemoved() ? null : session.root();
    }

    private static Vec3 vec(Vector3d v) { return new Vec3(v.x, v.y, v.z); }

    private static Vector3d vector(Vec3 v) { return new Vector3d(v.x, v.y, v.z); }
}
