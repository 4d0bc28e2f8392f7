package dev.ryanhcode.sable.api.physics.constraint;
// Stand-in for Sable (a generic joint's configuration); not the real code.

import java.util.Set;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Joint frames on both bodies (plot coordinates and rotations) and the axes locked outright. */
public record GenericConstraintConfiguration(Vector3d pos1, Vector3d pos2, Quaterniond rot1, Quaterniond rot2,
                                             Set<ConstraintJointAxis> lockedAxes) {
    public GenericConstraintConfiguration(Vector3dc pos1, Vector3dc pos2, Quaterniondc rot1, Quaterniondc rot2,
                                          Set<ConstraintJointAxis> lockedAxes) {
        this(new Vector3d(pos1), new Vector3d(pos2), new Quaterniond(rot1), new Quaterniond(rot2), Set.copyOf(lockedAxes));
    }
}
