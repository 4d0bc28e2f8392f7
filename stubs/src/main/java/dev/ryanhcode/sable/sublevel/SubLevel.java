package dev.ryanhcode.sable.sublevel;
// Stand-in for Sable (a sub-level: blocks in a plot moved into the world by a pose); not the real code.

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class SubLevel {
    private final UUID uniqueId;
    private final Plot plot;
    private final Pose pose;
    private boolean removed;

    protected SubLevel(UUID uniqueId, Plot plot, Pose pose) {
        this.uniqueId = uniqueId;
        this.plot = plot;
        this.pose = pose;
    }

    public abstract Level getLevel();

    public UUID getUniqueId() { return uniqueId; }
    public Plot getPlot() { return plot; }
    public Pose logicalPose() { return pose; }
    public boolean isRemoved() { return removed; }

    public void markRemoved() { removed = true; }
}
