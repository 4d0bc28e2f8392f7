package dev.ryanhcode.sable.platform;
// Stand-in for Sable (its event platform); not the real code.

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.ObjDoubleConsumer;

import net.minecraft.world.level.Level;

public final class SableEventPlatform {
    public static final SableEventPlatform INSTANCE = new SableEventPlatform();

    private final List<BiConsumer<Level, SubLevelContainer>> containerReady = new CopyOnWriteArrayList<>();
    private final List<ObjDoubleConsumer<SubLevelPhysicsSystem>> physicsTick = new CopyOnWriteArrayList<>();

    public void onSubLevelContainerReady(BiConsumer<Level, SubLevelContainer> listener) { containerReady.add(listener); }

    public void onPhysicsTick(ObjDoubleConsumer<SubLevelPhysicsSystem> listener) { physicsTick.add(listener); }

    public void fireContainerReady(Level level, SubLevelContainer container) {
        containerReady.forEach(listener -> listener.accept(level, container));
    }

    public void firePhysicsTick(SubLevelPhysicsSystem system, double timeStep) {
        physicsTick.forEach(listener -> listener.accept(system, timeStep));
    }
}
