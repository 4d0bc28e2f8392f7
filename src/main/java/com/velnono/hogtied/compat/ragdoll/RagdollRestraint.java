/*
 * Finds four limb bodies of a ragdoll and ties them in two pairs, limbs 0–1 and 2–3, with physics
 * joints, or with small opposite velocity pulls once joints fail. tick drives everything. It
 * resets when the root part changes or a limb body is removed, reruns discover at most once per 20
 * of the caller's now while no limbs are known, binds once four are found, and returns pair
 * positions and axes. close drops the joints and forgets the limbs, so the next tick starts over.
 */
package com.velnono.hogtied.compat.ragdoll;

import com.mojang.logging.LogUtils;

import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.mob.block.MobPartRole;
import dev.leo.sableplayerragdoll.mob.block.entity.MobRagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.physics.RagdollAssemblyHelper;
import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Binds a ragdoll's two arms and two legs (or four legs) in pairs with motorised joints,
 * falling back to pulling each pair together when joints are unavailable.
 */
final class RagdollRestraint implements RagdollCompat.Restraint {
    /**
     * end is a point in the body's local frame. position and axis map it and the local +y axis
     * through the current pose, so they follow the body as it moves.
     */
    private record Limb(ServerSubLevel body, Vec3 end) {
        Vec3 position() { return body.logicalPose().transformPosition(end); }
        Vec3 axis() { return body.logicalPose().transformNormal(new Vec3(0, 1, 0)).normalize(); }
    }

    private final List<Limb> limbs = new ArrayList<>();
    private final List<PhysicsConstraintHandle> joints = new ArrayList<>();
    private UUID rootId;
    private long retryAt;
    private boolean failed;

    @Override
    public List<Vec3> tick(ServerLevel level, LivingEntity target, long now) {
        ServerSubLevel root = RagdollHooks.rootPart(level, target);
        // Without a root part nothing can be bound, so the state is dropped and no points are
        // reported.
        if (root == null) {
            close();
            return List.of();
        }
        // A new root, including the first one after close has cleared rootId, or a lost limb body
        // discards the old binding. It also clears failed, so joints are tried again at once.
        if (!root.getUniqueId().equals(rootId) || limbs.stream().anyMatch(l -> l.body.isRemoved())) {
            close();
            rootId = root.getUniqueId();
            retryAt = now;
            failed = false;
        }
        if (limbs.isEmpty() && now >= retryAt) {
            retryAt = now + 20;
            discover(level, target, root);
        }
        // discover adds four limbs or none, so this passes only once discovery has succeeded.
        if (limbs.size() != 4) return List.of();
        if (!failed && joints.isEmpty()) {
            // If the second bind throws, the first joint is already in joints, so removeJoints
            // undoes it. Attraction is then used until the next reset.
            try { bind(level, limbs.get(0), limbs.get(1)); bind(level, limbs.get(2), limbs.get(3)); }
            catch (RuntimeException | LinkageError error) {
                removeJoints(); failed = true;
                LogUtils.getLogger().warn("Hogtie limb joints unavailable; using bounded limb attraction for {}", target.getUUID(), error);
            }
        }
        if (!joints.isEmpty() && joints.stream().anyMatch(j -> !j.isValid())) { removeJoints(); failed = true; }
        if (failed) { attract(limbs.get(0), limbs.get(1)); attract(limbs.get(2), limbs.get(3)); }
        // Six values: both positions and the first limb's axis for pair 0–1, then the same for
        // pair 2–3.
        return List.of(limbs.get(0).position(), limbs.get(1).position(), limbs.get(0).axis(),
                limbs.get(2).position(), limbs.get(3).position(), limbs.get(2).axis());
    }

    private void discover(ServerLevel level, LivingEntity target, ServerSubLevel root) {
        if (!(SubLevelContainer.getContainer(level)
                instanceof ServerSubLevelContainer container)) return;
        List<Limb> arms = new ArrayList<>(), legs = new ArrayList<>();
        for (SubLevel sub : container.getAllSubLevels()) {
            if (!(sub instanceof ServerSubLevel body) || body.isRemoved()) continue;
            BlockEntity block = level.getBlockEntity(body.getPlot().getCenterBlock());
            // A player limb's half length is 0.375 times the entity scale, so at scale 1 the end
            // sits 0.3 below the centre of the part's centre block.
            boolean arm = false, leg = false; double half = 0.375 * target.getScale();
            if (target instanceof ServerPlayer && block instanceof RagdollPartBlockEntity part
                    && root.getUniqueId().equals(RagdollAssemblyHelper.linkedRoot(body.getUniqueId()))) {
                String name = part.bodyPart().name(); arm = name.endsWith("ARM"); leg = name.endsWith("LEG");
            } else if (!(target instanceof ServerPlayer) && block instanceof MobRagdollPartBlockEntity mobPart
                    && target.getUUID().equals(mobPart.sourceEntityId())) {
                // Wings count as arms. A mob part's half length is half its ySize, and at least
                // 0.08.
                arm = mobPart.role() == MobPartRole.ARM || mobPart.role() == MobPartRole.WING;
                leg = mobPart.role() == MobPartRole.LEG; half = Math.max(0.08, mobPart.ySize() * 0.5);
            }
            if (!arm && !leg) continue;
            Vec3 end = Vec3.atCenterOf(body.getPlot().getCenterBlock()).add(0, -half * 0.8, 0);
            (arm ? arms : legs).add(new Limb(body, end));
        }
        // Legs are ordered by their z in the root part's local frame.
        Comparator<Limb> order = Comparator.comparingDouble(
                l -> root.logicalPose().transformPositionInverse(l.position()).z);
        legs.sort(order); arms.sort(Comparator.comparing(l -> l.body.getUniqueId()));
        // Two arms and two legs are preferred, paired arm with arm and leg with leg. Otherwise
        // four legs are paired by increasing local z, with the two lowest together.
        if (arms.size() >= 2 && legs.size() >= 2)
            limbs.addAll(List.of(arms.get(0), arms.get(1), legs.get(0), legs.get(1)));
        else if (legs.size() >= 4) limbs.addAll(legs.subList(0, 4));
    }

    private void bind(ServerLevel level, Limb a, Limb b) {
        GenericConstraintConfiguration config = new GenericConstraintConfiguration(
                vector(a.end), vector(b.end), new Quaterniond(), new Quaterniond(), Set.of());
        GenericConstraintHandle joint = (GenericConstraintHandle) SubLevelPhysicsSystem.get(level)
                .getPipeline().addConstraint(a.body, b.body, config);
        if (joint == null) throw new IllegalStateException("No restraint joint");
        joints.add(joint);
        // The joint is already in joints, so removeJoints still removes it if a motor call throws.
        // Contacts between the two limb bodies are disabled, and each linear axis gets the same
        // motor settings.
        joint.setContactsEnabled(false);
        for (ConstraintJointAxis axis : ConstraintJointAxis.LINEAR)
            joint.setMotor(axis, 0.0, 160.0, 22.0, false, 90.0);
    }

    private static Vector3d vector(Vec3 v) { return new Vector3d(v.x, v.y, v.z); }

    private static void attract(Limb a, Limb b) {
        Vec3 delta = b.position().subtract(a.position());
        // Pulls only when the ends are between 0.2 and 3 apart. The velocity change is 0.08 per
        // block of gap, capped at 0.12: a 1-block gap gives 0.08 and a 2-block gap gives 0.12,
        // added to each body toward the other.
        if (delta.lengthSqr() < 0.04 || delta.lengthSqr() > 9.0) return;
        RigidBodyHandle ah = RigidBodyHandle.of(a.body), bh = RigidBodyHandle.of(b.body);
        if (ah == null || bh == null || !ah.isValid() || !bh.isValid()) return;
        Vec3 impulse = delta.normalize().scale(Math.min(0.12, delta.length() * 0.08));
        ah.addLinearAndAngularVelocity(vector(impulse), new Vector3d());
        bh.addLinearAndAngularVelocity(vector(impulse.scale(-1)), new Vector3d());
    }

    private void removeJoints() {
        for (PhysicsConstraintHandle joint : joints) {
            // Each removal is attempted even if an earlier one throws.
            try { joint.remove(); } catch (RuntimeException | LinkageError ignored) {}
        }
        joints.clear();
    }

    /**
     * Clearing rootId makes the next tick with a root reset retryAt and failed.
     */
    @Override public void close() { removeJoints(); limbs.clear(); rootId = null; }
}
