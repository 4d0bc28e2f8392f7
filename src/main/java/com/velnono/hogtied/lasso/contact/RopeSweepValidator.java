/*
 * Checks that a rope moving between two paths sweeps through no collision box. path pairs leg i of
 * the old path with leg i of the new path, and both start at from. span tests the hull of each leg
 * pair's four points against the boxes the world returns for their combined bounds, charging one
 * primitive per box, and separated performs the axis test. Paths with different contact counts
 * fail at once.
 */
package com.velnono.hogtied.lasso.contact;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RopeSweepValidator {
    private RopeSweepValidator() {
    }

    public static boolean span(Vec3 a, Vec3 b, Vec3 c, Vec3 d, RopeCollisionWorld world) {
        Vec3[] points = {a, b, c, d};
        // Union of both legs' boxes, which covers all four points.
        AABB bounds = new AABB(a, b).minmax(new AABB(c, d));
        for (AABB box : world.boxes(bounds)) {
            // May throw RopeWorkBudget.Exhausted, which leaves this method uncaught.
            world.budget.primitive();
            if (!separated(points, box)) return false;
        }
        return true;
    }

    /** Separating-axis test between the convex hull of the points and the box. */
    public static boolean separated(Vec3[] points, AABB box) {
        // Candidate axes: the box face normals, each hull edge crossed with each box axis, and
        // each triangle's normal from three points.
        List<Vec3> axes = new ArrayList<>(List.of(new Vec3(1, 0, 0), new Vec3(0, 1, 0), new Vec3(0, 0, 1)));
        for (int i = 0; i < points.length; i++) for (int j = i + 1; j < points.length; j++) {
            Vec3 edge = points[j].subtract(points[i]);
            axes.add(edge.cross(new Vec3(1, 0, 0)));
            axes.add(edge.cross(new Vec3(0, 1, 0)));
            axes.add(edge.cross(new Vec3(0, 0, 1)));
            for (int k = j + 1; k < points.length; k++) axes.add(edge.cross(points[k].subtract(points[i])));
        }
        Vec3 center = box.getCenter();
        for (Vec3 axis : axes) {
            // Parallel or coincident points give near-zero axes, which cannot separate anything.
            if (axis.lengthSqr() < 1.0E-20) continue;
            axis = axis.normalize();
            double low = Double.POSITIVE_INFINITY, high = Double.NEGATIVE_INFINITY;
            for (Vec3 p : points) {
                double projection = p.subtract(center).dot(axis);
                low = Math.min(low, projection); high = Math.max(high, projection);
            }
            // Half-extent of the box projected onto the unit axis.
            double radius = Math.abs(axis.x) * box.getXsize() * 0.5
                    + Math.abs(axis.y) * box.getYsize() * 0.5
                    + Math.abs(axis.z) * box.getZsize() * 0.5;
            // A gap or overlap under 1.0E-7 still counts as separated, so a hull only grazing a
            // face passes.
            if (low >= radius - 1.0E-7 || high <= -radius + 1.0E-7) return true;
        }
        return false;
    }

    public static boolean path(Vec3 from, Vec3 to, List<RopeContact> old, List<RopeContact> next, RopeCollisionWorld world) {
        if (old.size() != next.size()) return false;
        Vec3 a = from, c = from;
        for (int i = 0; i <= old.size(); i++) {
            // The final iteration pairs the last contacts with the shared end point.
            Vec3 b = i == old.size() ? to : old.get(i).position();
            Vec3 d = i == next.size() ? to : next.get(i).position();
            if (!span(a, b, c, d, world)) return false;
            a = b; c = d;
        }
        return true;
    }
}
