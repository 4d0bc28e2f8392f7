package dev.ryanhcode.sable.api.sublevel;
// Stand-in for Sable (the per-level sub-level container); not the real code.

import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The sub-levels of one level. Made the first time a level asks (Sable does it on level load). */
public abstract class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    public static SubLevelContainer getContainer(Level level) {
        if (level == null) return null;
        SubLevelContainer container = CONTAINERS.get(level);
        if (container != null) return container;
        if (level instanceof ServerLevel server) container = new ServerSubLevelContainer(server);
        else if (level.isClientSide) container = new ClientSubLevelContainer(level);
        else return null;
        CONTAINERS.put(level, container);
        SableEventPlatform.INSTANCE.fireContainerReady(level, container);
        return container;
    }

    public abstract List<? extends SubLevel> getAllSubLevels();
}
