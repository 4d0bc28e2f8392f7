package dev.ryanhcode.sable.api.sublevel;
// Stand-in for Sable (the server sub-level container: plots, tracking and physics); not the real code.

import dev.ryanhcode.sable.sublevel.Plot;
import dev.ryanhcode.sable.sublevel.Pose;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.ryanhcode.sable.sublevel.system.SubLevelTrackingSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.jetbrains.annotations.Nullable;

public final class ServerSubLevelContainer extends SubLevelContainer {
    /** The newest server container of each dimension, which the client containers view. */
    private static final Map<ResourceKey<Level>, ServerSubLevelContainer> BY_DIMENSION = new LinkedHashMap<>();

    private final ServerLevel level;
    private final Map<UUID, ServerSubLevel> subLevels = new LinkedHashMap<>();
    private final SubLevelTrackingSystem tracking = new SubLevelTrackingSystem();
    private final SubLevelPhysicsSystem physics;
    private int nextPlot;

    ServerSubLevelContainer(ServerLevel level) {
        this.level = level;
        this.physics = new SubLevelPhysicsSystem(this);
        synchronized (BY_DIMENSION) {
            BY_DIMENSION.put(level.dimension(), this);
        }
    }

    @Nullable
    static ServerSubLevelContainer forDimension(ResourceKey<Level> dimension) {
        synchronized (BY_DIMENSION) {
            return BY_DIMENSION.get(dimension);
        }
    }

    @Override
    public ServerLevel getLevel() { return level; }

    @Override
    public List<ServerSubLevel> getAllSubLevels() { return new ArrayList<>(subLevels.values()); }

    @Nullable
    public ServerSubLevel getSubLevel(UUID id) { return subLevels.get(id); }

    public SubLevelTrackingSystem trackingSystem() { return tracking; }

    public SubLevelPhysicsSystem physicsSystem() { return physics; }

    /**
     * A new empty sub-level with its own plot. Its plot centre block sits at the given world
     * position with the given orientation.
     */
    public ServerSubLevel allocateSubLevel(Vec3 worldPosition, Quaterniond orientation) {
        Plot plot = new Plot(nextPlot++);
        Pose pose = new Pose(worldPosition, orientation, Vec3.atCenterOf(plot.getCenterBlock()));
        ServerSubLevel sub = new ServerSubLevel(level, UUID.randomUUID(), plot, pose);
        subLevels.put(sub.getUniqueId(), sub);
        return sub;
    }

    /** Removes the sub-level and clears its plot blocks. */
    public void removeSubLevel(ServerSubLevel sub) {
        if (subLevels.remove(sub.getUniqueId()) == null) return;
        sub.markRemoved();
        for (BlockPos pos : sub.blocks()) level.removeBlock(pos, false);
        sub.blocks().clear();
    }
}
