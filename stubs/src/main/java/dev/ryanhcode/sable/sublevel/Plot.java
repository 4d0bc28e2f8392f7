package dev.ryanhcode.sable.sublevel;
// Stand-in for Sable (a sub-level's plot of far-away block coordinates); not the real code.

import net.minecraft.core.BlockPos;

public final class Plot {
    private static final int SPACING = 512;

    private final BlockPos center;

    /** Plots start at x = z = 20,000,000, far outside the played area. */
    public Plot(int index) { this.center = new BlockPos(20_000_000 + index * SPACING, 128, 20_000_000); }

    public BlockPos getCenterBlock() { return center; }

    public boolean contains(BlockPos pos) {
        int half = SPACING / 2;
        return Math.abs(pos.getX() - center.getX()) < half && Math.abs(pos.getZ() - center.getZ()) < half;
    }
}
