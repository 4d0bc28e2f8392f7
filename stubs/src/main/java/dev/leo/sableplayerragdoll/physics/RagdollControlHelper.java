package dev.leo.sableplayerragdoll.physics;
// Stand-in for Sable Player Ragdolls (turns a ragdolled player's walk input into rolling); not the real code.

import dev.leo.sableplayerragdoll.api.RagdollSession;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class RagdollControlHelper {
    private static final double CONTROL_TORQUE = 4.5;
    private static final double ROLL_RADIUS = 0.3;

    /** Called every server tick for a ragdolled player with its forward/strafe input. */
    public static void updateInput(ServerPlayer player, float forward, float strafe) {
        RagdollSession session = RagdollSessionManager.get(player.getUUID());
        if (session == null || (forward == 0 && strafe == 0)) return;
        roll(session.root(), inputDirection(player.getYRot(), forward, strafe), 1.0);
    }

    /** The horizontal world direction of walk input for a yaw in degrees (strafe > 0 is left). */
    public static Vec3 inputDirection(float yaw, float forward, float strafe) {
        double r = Math.toRadians(yaw), sin = Math.sin(r), cos = Math.cos(r);
        return new Vec3(-sin * forward + cos * strafe, 0, cos * forward + sin * strafe);
    }

    /** One tick of rolling: the root spins across the direction and every part gains that ground speed. */
    public static void roll(ServerSubLevel root, Vec3 direction, double strength) {
        RigidBodyHandle handle = RigidBodyHandle.of(root);
        if (handle == null || !handle.isValid() || direction.lengthSqr() < 1.0e-8) return;
        Vec3 d = direction.length() > 1 ? direction.normalize() : direction;
        double spin = CONTROL_TORQUE * strength * 0.05;
        Vec3 axis = new Vec3(0, 1, 0).cross(d);
        handle.addAngularVelocity(new Vector3d(axis.x, axis.y, axis.z).mul(spin));
        Vector3d ground = new Vector3d(d.x, d.y, d.z).mul(spin * ROLL_RADIUS);
        if (!(SubLevelContainer.getContainer(root.getLevel()) instanceof ServerSubLevelContainer container)) return;
        for (ServerSubLevel part : container.getAllSubLevels()) {
            if (root.getUniqueId().equals(RagdollAssemblyHelper.linkedRoot(part.getUniqueId()))) {
                RigidBodyHandle.of(part).addLinearVelocity(ground);
            }
        }
    }
}
