package dev.ryanhcode.sable.api.physics.handle;
// Stand-in for Sable (a handle to a sub-level's rigid body); not the real code.

import dev.ryanhcode.sable.sublevel.Pose;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class RigidBodyHandle {
    private final ServerSubLevel subLevel;

    private RigidBodyHandle(ServerSubLevel subLevel) { this.subLevel = subLevel; }

    public static RigidBodyHandle of(ServerSubLevel subLevel) {
        return subLevel == null ? null : new RigidBodyHandle(subLevel);
    }

    public boolean isValid() { return !subLevel.isRemoved(); }

    public Vector3d getLinearVelocity(Vector3d dest) { return dest.set(subLevel.linearVelocity); }

    public void addLinearVelocity(Vector3dc v) { subLevel.linearVelocity.add(v); }

    public void addAngularVelocity(Vector3dc v) { subLevel.angularVelocity.add(v); }

    public void addLinearAndAngularVelocity(Vector3dc linear, Vector3dc angular) {
        addLinearVelocity(linear);
        addAngularVelocity(angular);
    }

    /** An impulse at a plot point, in the body's local frame; changes linear and angular velocity by mass. */
    public void applyImpulseAtPoint(Vec3 plotPoint, Vec3 localImpulse) {
        Pose pose = subLevel.logicalPose();
        Vector3d impulse = pose.orientation().transform(new Vector3d(localImpulse.x, localImpulse.y, localImpulse.z));
        Vector3d r = pose.orientation().transform(new Vector3d(plotPoint.x, plotPoint.y, plotPoint.z).sub(pose.rotationPoint()));
        subLevel.linearVelocity.fma(1.0 / subLevel.mass(), impulse);
        subLevel.angularVelocity.fma(1.0 / subLevel.mass(), r.cross(impulse));
    }
}
