package dev.ryanhcode.sable.api.physics.constraint;
// Stand-in for Sable (a handle to a physics constraint); not the real code.

public interface PhysicsConstraintHandle {
    boolean isValid();

    void remove();
}
