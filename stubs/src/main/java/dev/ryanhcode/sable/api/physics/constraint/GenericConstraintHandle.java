package dev.ryanhcode.sable.api.physics.constraint;
// Stand-in for Sable (a generic joint between two sub-levels); not the real code.

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/** Linear motors (and locked linear axes) act as a bounded spring between the two joint points; angular ones do nothing. */
public final class GenericConstraintHandle implements PhysicsConstraintHandle {
    private record Motor(double target, double stiffness, double damping, double maxForce) {
    }

    private final ServerSubLevel a, b;
    private final GenericConstraintConfiguration configuration;
    private final Map<ConstraintJointAxis, Motor> motors = new EnumMap<>(ConstraintJointAxis.class);
    private boolean removed;

    public GenericConstraintHandle(ServerSubLevel a, ServerSubLevel b, GenericConstraintConfiguration configuration) {
        this.a = a;
        this.b = b;
        this.configuration = configuration;
    }

    @Override
    public boolean isValid() { return !removed && !a.isRemoved() && !b.isRemoved(); }

    @Override
    public void remove() { removed = true; }

    public void setContactsEnabled(boolean enabled) { }

    public void setMotor(ConstraintJointAxis axis, double target, double stiffness, double damping, boolean angular,
                         double maxForce) {
        motors.put(axis, new Motor(target, stiffness, damping, maxForce));
    }

    public void drive(double dt) {
        Vec3 pa = a.logicalPose().transformPosition(vec(configuration.pos1()));
        Vec3 pb = b.logicalPose().transformPosition(vec(configuration.pos2()));
        Vector3d error = new Vector3d(pb.x - pa.x, pb.y - pa.y, pb.z - pa.z);
        Vector3d relative = new Vector3d(b.linearVelocity).sub(a.linearVelocity);
        Vector3d force = new Vector3d();
        for (ConstraintJointAxis axis : ConstraintJointAxis.LINEAR) {
            int i = axis.ordinal();
            Motor motor = motors.get(axis);
            if (motor == null && configuration.lockedAxes().contains(axis)) motor = new Motor(0, 200, 25, 200);
            if (motor == null) continue;
            double f = motor.stiffness() * (error.get(i) - motor.target()) + motor.damping() * relative.get(i);
            force.setComponent(i, Math.max(-motor.maxForce(), Math.min(motor.maxForce(), f)));
        }
        a.linearVelocity.fma(dt / a.mass(), force);
        b.linearVelocity.fma(-dt / b.mass(), force);
    }

    private static Vec3 vec(Vector3d v) { return new Vec3(v.x, v.y, v.z); }
}
