package dev.ryanhcode.sable.api.physics.handle;
// Stand-in for Sable (a handle to a sub-level's rigid body); not the real code.

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.jetbrains.annotations.Nullable;

/** Velocities are in m/s and rad/s in the world frame. */
public final class RigidBodyHandle {
    private final ServerSubLevel subLevel;

    private RigidBodyHandle(ServerSubLevel subLevel) {
        this.subLevel = subLevel;
    }

    @Nullable
    public static RigidBodyHandle of(@Nullable ServerSubLevel subLevel) {
        return subLevel == null ? null : new RigidBodyHandle(subLevel);
    }

    public boolean isValid() { return !subLevel.isRemoved(); }

    public ServerSubLevel subLevel() { return subLevel; }

    public Vector3d getLinearVelocity(Vector3d dest) { return dest.set(subLevel.linearVelocity); }

    public Vector3d getAngularVelocity(Vector3d dest) { return dest.set(subLevel.angularVelocity); }

    public void setLinearVelocity(Vector3dc v) { subLevel.linearVelocity.set(v); }

    public void setAngularVelocity(Vector3dc v) { subLevel.angularVelocity.set(v); }

    public void addLinearVelocity(Vector3dc v) { subLevel.linearVelocity.add(v); }

    public void addAngularVelocity(Vector3dc v) { subLevel.angularVelocity.add(v); }

    public void addLinearAndAngularVelocity(Vector3dc linear, Vector3dc angular) {
        addLinearVelocity(linear);
        addAngularVelocity(angular);
    }

    /**
     * An impulse (N·s) at a point in plot coordinates, given in the body's local frame. It changes
     * the linear velocity by impulse/mass and the angular velocity by (r × impulse)/mass.
     */
    public void applyImpulseAtPoint(Vector3dc plotPoint, Vector3dc localImpulse) {
        Vector3d impulse = subLevel.logicalPose().orientation().transform(new Vector3d(localImpulse));
        Vector3d r = subLevel.logicalPose().orientation()
                .transform(new Vector3d(plotPoint).sub(subLevel.logicalPose().rotationPoint()));
        subLevel.linearVelocity.fma(1.0 / subLevel.mass(), impulse);
        subLevel.angularVelocity.fma(1.0 / subLevel.mass(), r.cross(impulse));
    }

    public void applyImpulseAtPoint(Vec3 plotPoint, Vec3 localImpulse) {
        applyImpulseAtPoint(new Vector3d(plotPoint.x, plotPoint.y, plotPoint.z),
                new Vector3d(localImpulse.x, localImpulse.y, localImpulse.z));
    }
}
