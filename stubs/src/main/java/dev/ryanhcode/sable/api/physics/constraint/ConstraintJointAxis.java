package dev.ryanhcode.sable.api.physics.constraint;
// Stand-in for Sable (constraint joint axes); not the real code.

import java.util.List;

public enum ConstraintJointAxis {
    LINEAR_X, LINEAR_Y, LINEAR_Z, ANGULAR_X, ANGULAR_Y, ANGULAR_Z;

    public static final List<ConstraintJointAxis> LINEAR = List.of(LINEAR_X, LINEAR_Y, LINEAR_Z);
}
