package dev.ryanhcode.sable.sublevel;
// Stand-in for Sable (a sub-level's plot of far-away block coordinates); not the real code.

import net.minecraft.core.BlockPos;

/** A square column of blocks, far from the played area, that holds one sub-level's blocks. */
public final class Plot {
    /** Plots start here on x and z, far outside the played area. */
    public static final int ORIGIN = 20_000_000;
    public static final int SPACING = 512;
    public static final int CENTER_Y = 128;

    private final int index;
    private final BlockPos center;

    public Plot(int index) {
        this.index = index;
        this.center = new BlockPos(ORIGIN + index * SPACING, CENTER_Y, ORIGIN);
    }

    public int index() { return index; }

    public BlockPos getCenterBlock() { return center; }

    public boolean contains(BlockPos pos) {
        int half = SPACING / 2;
        return Math.abs(pos.getX() - center.getX()) < half && Math.abs(pos.getZ() - center.getZ()) < half;
    }
}
