package dev.ryanhcode.sable.sublevel.system;
// Stand-in for Sable (the physics pipeline's constraint list); not the real code.

import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

public final class PhysicsPipeline {
    private final List<GenericConstraintHandle> constraints = new ArrayList<>();

    public GenericConstraintHandle addConstraint(ServerSubLevel a, ServerSubLevel b, GenericConstraintConfiguration configuration) {
        GenericConstraintHandle handle = new GenericConstraintHandle(a, b, configuration);
        constraints.add(handle);
        return handle;
    }

    public List<GenericConstraintHandle> constraints() { return List.copyOf(constraints); }

    void step(double dt) {
        constraints.removeIf(c -> !c.isValid());
        for (GenericConstraintHandle c : constraints) c.drive(dt);
    }
}
