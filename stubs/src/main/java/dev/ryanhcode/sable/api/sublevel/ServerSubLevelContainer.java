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

public final class ServerSubLevelContainer extends SubLevelContainer {
    private static final Map<ResourceKey<Level>, ServerSubLevelContainer> BY_DIMENSION = new LinkedHashMap<>();

    private final ServerLevel level;
    private final List<ServerSubLevel> subLevels = new ArrayList<>();
    private final SubLevelTrackingSystem tracking = new SubLevelTrackingSystem();
    private final SubLevelPhysicsSystem physics;
    private int nextPlot;

    ServerSubLevelContainer(ServerLevel level) {
        this.level = level;
        this.physics = new SubLevelPhysicsSystem(this);
        BY_DIMENSION.put(level.dimension(), this);
    }

    static ServerSubLevelContainer forDimension(ResourceKey<Level> dimension) { return BY_DIMENSION.get(dimension); }

    public ServerLevel getLevel() { return level; }

    @Override
    public List<ServerSubLevel> getAllSubLevels() { return new ArrayList<>(subLevels); }

    public SubLevelTrackingSystem trackingSystem() { return tracking; }

    public SubLevelPhysicsSystem physicsSystem() { return physics; }

    public ServerSubLevel allocateSubLevel(Vec3 worldPosition, Quaterniond orientation) {
        Plot plot = new Plot(nextPlot++);
        Pose pose = new Pose(worldPosition, orientation, Vec3.atCenterOf(plot.getCenterBlock()));
        ServerSubLevel sub = new ServerSubLevel(level, UUID.randomUUID(), plot, pose);
        subLevels.add(sub);
        return sub;
    }

    public void removeSubLevel(ServerSubLevel sub) {
        if (!subLevels.remove(sub)) return;
        sub.markRemoved();
        for (BlockPos pos : sub.blocks()) level.removeBlock(pos, false);
        sub.blocks().clear();
    }
}
