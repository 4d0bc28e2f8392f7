package dev.leo.sableplayerragdoll.physics;
// Stand-in for Sable Player Ragdolls (builds a ragdoll's part sub-levels and links them to the root); not the real code.

import dev.leo.sableplayerragdoll.api.DespawnCondition;
import dev.leo.sableplayerragdoll.api.RagdollSession;
import dev.leo.sableplayerragdoll.block.RagdollBodyPart;
import dev.leo.sableplayerragdoll.block.RagdollPartBlock;
import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.mob.block.MobPartRole;
import dev.leo.sableplayerragdoll.mob.block.entity.MobRagdollPartBlockEntity;
import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintConfiguration;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class RagdollAssemblyHelper {
    /** Part sub-level id → root sub-level id (the root maps to itself). */
    private static final Map<UUID, UUID> LINKS = new ConcurrentHashMap<>();

    private record Slot(String role, double x, double y, double z, double ySize) {
    }

    public static UUID linkedRoot(UUID partId) { return partId == null ? null : LINKS.get(partId); }

    static void unlink(RagdollSession session) {
        for (RagdollSession.Part part : session.parts()) LINKS.remove(part.body().getUniqueId());
    }

    static RagdollSession assemble(ServerLevel level, LivingEntity entity, Vec3 velocity, Vec3 angular, long durationTicks,
                                   List<DespawnCondition> conditions) {
        if (!(SubLevelContainer.getContainer(level) instanceof ServerSubLevelContainer container)) return null;
        List<Slot> slots = layout(entity);
        Slot rootSlot = slots.stream().filter(s -> s.role().equals("TORSO")).findFirst().orElseThrow();
        Quaterniond orientation = new Quaterniond().rotateY(Math.toRadians(-entity.yBodyRot));
        Vec3 feet = entity.position();
        List<RagdollSession.Part> parts = new ArrayList<>();
        RagdollSession.Part root = null;
        for (Slot slot : slots) {
            Vector3d offset = orientation.transform(new Vector3d(slot.x(), slot.y(), slot.z()));
            ServerSubLevel body = container.allocateSubLevel(feet.add(offset.x, offset.y, offset.z), orientation);
            BlockPos center = body.getPlot().getCenterBlock();
            boolean player = entity instanceof ServerPlayer;
            BlockState state = (player ? RagdollPartBlock.PLAYER_PART : RagdollPartBlock.MOB_PART).defaultBlockState();
            level.setBlock(center, state, 3);
            if (player) {
                RagdollPartBlockEntity part = new RagdollPartBlockEntity(center, state);
                part.setPart(RagdollBodyPart.valueOf(slot.role()));
                level.setBlockEntity(part);
            } else {
                MobRagdollPartBlockEntity part = new MobRagdollPartBlockEntity(center, state);
                part.setPart(entity.getUUID(), MobPartRole.valueOf(slot.role()), slot.ySize());
                level.setBlockEntity(part);
            }
            body.blocks().add(center);
            body.setMass(slot == rootSlot ? 2.0 : 1.0);
            body.linearVelocity.set(velocity.x, velocity.y, velocity.z);
            body.angularVelocity.set(angular.x, angular.y, angular.z);
            RagdollSession.Part part = new RagdollSession.Part(body, slot.role(), slot.ySize());
            parts.add(part);
            if (slot == rootSlot) root = part;
        }
        // Each joint holds its part where it started relative to the torso (plot frames share the launch orientation).
        Vec3 rootCenter = Vec3.atCenterOf(root.body().getPlot().getCenterBlock());
        for (int i = 0; i < slots.size(); i++) {
            RagdollSession.Part part = parts.get(i);
            LINKS.put(part.body().getUniqueId(), root.body().getUniqueId());
            if (part == root) continue;
            Slot slot = slots.get(i);
            Vec3 partCenter = Vec3.atCenterOf(part.body().getPlot().getCenterBlock());
            GenericConstraintConfiguration joint = new GenericConstraintConfiguration(
                    new Vector3d(rootCenter.x + slot.x() - rootSlot.x(), rootCenter.y + slot.y() - rootSlot.y(),
                            rootCenter.z + slot.z() - rootSlot.z()),
                    new Vector3d(partCenter.x, partCenter.y, partCenter.z), new Quaterniond(), new Quaterniond(),
                    Set.copyOf(ConstraintJointAxis.LINEAR));
            container.physicsSystem().getPipeline().addConstraint(root.body(), part.body(), joint).setContactsEnabled(false);
        }
        return new RagdollSession(level, entity, parts, root, rootSlot.y(), durationTicks, conditions);
    }

    /** Players and upright mobs: head, torso, two arms, two legs; wide mobs: head, torso, four legs. */
    private static List<Slot> layout(LivingEntity entity) {
        double h = entity.getBbHeight(), w = entity.getBbWidth();
        if (entity instanceof ServerPlayer) {
            double s = h / 1.8;
            return List.of(new Slot("HEAD", 0, 1.55 * s, 0, 0.5 * s), new Slot("TORSO", 0, 1.05 * s, 0, 0.75 * s),
                    new Slot("LEFT_ARM", 0.37 * s, 1.05 * s, 0, 0.75 * s), new Slot("RIGHT_ARM", -0.37 * s, 1.05 * s, 0, 0.75 * s),
                    new Slot("LEFT_LEG", 0.12 * s, 0.375 * s, 0, 0.75 * s), new Slot("RIGHT_LEG", -0.12 * s, 0.375 * s, 0, 0.75 * s));
        }
        if (w < h * 0.5) {
            return List.of(new Slot("HEAD", 0, h * 0.86, 0, h * 0.27), new Slot("TORSO", 0, h * 0.58, 0, h * 0.4),
                    new Slot("ARM", w * 0.62, h * 0.58, 0, h * 0.4), new Slot("ARM", -w * 0.62, h * 0.58, 0, h * 0.4),
                    new Slot("LEG", w * 0.2, h * 0.2, 0, h * 0.4), new Slot("LEG", -w * 0.2, h * 0.2, 0, h * 0.4));
        }
        double l = w * 1.2;
        return List.of(new Slot("HEAD", 0, h * 0.85, l * 0.55, h * 0.3), new Slot("TORSO", 0, h * 0.6, 0, h * 0.35),
                new Slot("LEG", w * 0.3, h * 0.22, l * 0.35, h * 0.45), new Slot("LEG", -w * 0.3, h * 0.22, l * 0.35, h * 0.45),
                new Slot("LEG", w * 0.3, h * 0.22, -l * 0.35, h * 0.45), new Slot("LEG", -w * 0.3, h * 0.22, -l * 0.35, h * 0.45));
    }
}
