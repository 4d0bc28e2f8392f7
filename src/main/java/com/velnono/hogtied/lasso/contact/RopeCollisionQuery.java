package com.velnono.hogtied.lasso.contact;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Segment and box queries shared by the rope contact code and the loop renderer. Boxes are open:
 * a segment that only touches a face, edge or corner misses it.
 */
public final class RopeCollisionQuery {
    private RopeCollisionQuery() {
    }

    public static boolean finite(Vec3 p) {
        return Double.isFinite(p.x) && Double.isFinite(p.y) && Double.isFinite(p.z);
    }

    public static double min(AABB box, int axis) {
        return switch (axis) {
            case 0 -> box.minX;
            case 1 -> box.minY;
            case 2 -> box.minZ;
            default -> throw new IllegalArgumentException("Axis " + axis);
        };
    }

    public static double max(AABB box, int axis) {
        return switch (axis) {
            case 0 -> box.maxX;
            case 1 -> box.maxY;
            case 2 -> box.maxZ;
            default -> throw new IllegalArgumentException("Axis " + axis);
        };
    }

    /**
     * The fraction of from→to at which the segment enters the box: 0 when from is inside,
     * positive infinity on a miss. Touching is a miss, so a zero-length query is finite only when
     * the point lies strictly inside.
     */
    public static double entry(AABB box, Vec3 from, Vec3 to) {
        double enter = 0.0, exit = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            double o = axis == 0 ? from.x : axis == 1 ? from.y : from.z;
            double d = (axis == 0 ? to.x : axis == 1 ? to.y : to.z) - o;
            double lo = min(box, axis), hi = max(box, axis);
            if (d == 0.0) {
                // Parallel to this slab: only a start strictly between the planes can hit.
                if (!(o > lo && o < hi)) return Double.POSITIVE_INFINITY;
                continue;
            }
            double a = (lo - o) / d, b = (hi - o) / d;
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
            if (enter >= exit) return Double.POSITIVE_INFINITY;
        }
        return enter;
    }
}
