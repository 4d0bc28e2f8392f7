package dev.ryanhcode.sable.sublevel.system;
// Stand-in for Sable (the physics system: no engine, only velocity integration); not the real code.

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerLevel;

public final class SubLevelPhysicsSystem {
    private static final int SUBSTEPS = 4;
    private static final double DAMPING_PER_SECOND = 0.6;

    private final ServerSubLevelContainer container;
    private final PhysicsPipeline pipeline = new PhysicsPipeline();

    public SubLevelPhysicsSystem(ServerSubLevelContainer container) { this.container = container; }

    public static SubLevelPhysicsSystem get(ServerLevel level) {
        return SubLevelContainer.getContainer(level) instanceof ServerSubLevelContainer c ? c.physicsSystem() : null;
    }

    public ServerLevel getLevel() { return container.getLevel(); }

    public PhysicsPipeline getPipeline() { return pipeline; }

    public void tick() {
        double dt = 0.05 / SUBSTEPS;
        double keep = Math.pow(DAMPING_PER_SECOND, dt);
        for (int step = 0; step < SUBSTEPS; step++) {
            pipeline.step(dt);
            SableEventPlatform.INSTANCE.firePhysicsTick(this, dt);
            for (ServerSubLevel sub : container.getAllSubLevels()) {
                sub.logicalPose().position().fma(dt, sub.linearVelocity);
                sub.linearVelocity.mul(keep);
                sub.angularVelocity.mul(keep);
            }
        }
    }
}
