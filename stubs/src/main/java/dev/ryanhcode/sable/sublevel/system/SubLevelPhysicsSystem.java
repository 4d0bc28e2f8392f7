package dev.ryanhcode.sable.sublevel.system;
// Stand-in for Sable (the physics system: no engine, only velocity integration); not the real code.

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

/**
 * Runs a few substeps per game tick. Each substep drives the constraints, tells the physics-tick
 * listeners, then moves every body by its linear velocity with light damping.
 */
public final class SubLevelPhysicsSystem {
    public static final int SUBSTEPS = 4;
    public static final double TICK_SECONDS = 0.05;
    /** Fraction of velocity kept per second. */
    public static final double DAMPING_PER_SECOND = 0.6;

    private final ServerSubLevelContainer container;
    private final PhysicsPipeline pipeline = new PhysicsPipeline();
    private double partialPhysicsTick;

    public SubLevelPhysicsSystem(ServerSubLevelContainer container) {
        this.container = container;
    }

    @Nullable
    public static SubLevelPhysicsSystem get(ServerLevel level) {
        return SubLevelContainer.getContainer(level) instanceof ServerSubLevelContainer c ? c.physicsSystem() : null;
    }

    public ServerLevel getLevel() { return container.getLevel(); }

    public PhysicsPipeline getPipeline() { return pipeline; }

    @Nullable
    public RigidBodyHandle getPhysicsHandle(ServerSubLevel subLevel) { return RigidBodyHandle.of(subLevel); }

    /** Fraction of the current game tick already simulated, 0 until the first substep. */
    public double getPartialPhysicsTick() { return partialPhysicsTick; }

    public void tick() {
        double dt = TICK_SECONDS / SUBSTEPS;
        double keep = Math.pow(DAMPING_PER_SECOND, dt);
        for (int step = 0; step < SUBSTEPS; step++) {
            partialPhysicsTick = step / (double) SUBSTEPS;
            pipeline.step(dt);
            SableEventPlatform.INSTANCE.firePhysicsTick(this, dt);
            for (ServerSubLevel sub : container.getAllSubLevels()) {
                sub.logicalPose().position().fma(dt, sub.linearVelocity);
                sub.linearVelocity.mul(keep);
                sub.angularVelocity.mul(keep);
            }
        }
        partialPhysicsTick = 0;
    }
}
