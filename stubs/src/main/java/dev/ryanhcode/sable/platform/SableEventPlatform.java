package dev.ryanhcode.sable.platform;
// Stand-in for Sable (its event platform); not the real code.

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.level.Level;

/** Listeners other mods register with Sable. */
public final class SableEventPlatform {
    public static final SableEventPlatform INSTANCE = new SableEventPlatform();

    @FunctionalInterface
    public interface ContainerReady {
        void onContainerReady(Level level, SubLevelContainer container);
    }

    @FunctionalInterface
    public interface PhysicsTick {
        void onPhysicsTick(SubLevelPhysicsSystem system, double timeStep);
    }

    private final List<ContainerReady> containerReady = new CopyOnWriteArrayList<>();
    private final List<PhysicsTick> physicsTick = new CopyOnWriteArrayList<>();

    private SableEventPlatform() {
    }

    public void onSubLevelContainerReady(ContainerReady listener) {
        containerReady.add(listener);
    }

    public void onPhysicsTick(PhysicsTick listener) {
        physicsTick.add(listener);
    }

    public void fireContainerReady(Level level, SubLevelContainer container) {
        for (ContainerReady listener : containerReady) listener.onContainerReady(level, container);
    }

    public void firePhysicsTick(SubLevelPhysicsSystem system, double timeStep) {
        for (PhysicsTick listener : physicsTick) listener.onPhysicsTick(system, timeStep);
    }
}
