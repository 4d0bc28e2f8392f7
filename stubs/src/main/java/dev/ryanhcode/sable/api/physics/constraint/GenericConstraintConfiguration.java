package dev.ryanhcode.sable.api.physics.constraint;
// Stand-in for Sable (a generic joint's configuration); not the real code.

import java.util.Set;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public record GenericConstraintConfiguration(Vector3d pos1, Vector3d pos2, Quaterniond rot1, Quaterniond rot2,
                                             Set<ConstraintJointAxis> lockedAxes) {
}
