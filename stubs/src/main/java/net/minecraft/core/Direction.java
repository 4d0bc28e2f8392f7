package net.minecraft.core;
// Stand-in for Minecraft (Direction); not the real code.

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // Starting below any dot product makes (0, 0, 0) give DOWN; the game starts at
        // Float.MIN_VALUE, so it gives NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction getNearest(Vec3 v) { return getNearest(v.x, v.y, v.z); }

    public enum Axis {
        X, Y, Z;

        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
    }
}
