/*
 * Extracts the exposed outer edges of a set of boxes as straight features a rope can wrap around.
 * Each box edge is cut wherever another box's face crosses it. A piece is kept only if the space
 * around its midpoint is solid in exactly one quadrant. Touching collinear pieces are then joined
 * into longer features.
 */
package com.velnono.hogtied.lasso.contact;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RopeContactGeometry {
    private RopeContactGeometry() {
    }

    public static List<RopeFeatureRef> edges(List<AABB> boxes) {
        Set<RopeFeatureRef> result = new LinkedHashSet<>();
        for (AABB box : boxes) {
            for (int axis = 0; axis < 3; axis++) {
                int b = (axis + 1) % 3;
                int c = (axis + 2) % 3;
                // The two low bits of side pick min or max on the other two axes, giving the four
                // edges of the box that run along axis.
                for (int side = 0; side < 4; side++) {
                    double[] p = new double[3];
                    p[axis] = RopeCollisionQuery.min(box, axis);
                    p[b] = (side & 1) == 0 ? RopeCollisionQuery.min(box, b) : RopeCollisionQuery.max(box, b);
                    p[c] = (side & 2) == 0 ? RopeCollisionQuery.min(box, c) : RopeCollisionQuery.max(box, c);

                    TreeSet<Double> cuts = new TreeSet<>();
                    cuts.add(p[axis]);
                    cuts.add(RopeCollisionQuery.max(box, axis));
                    for (AABB other : boxes) {
                        for (double cut : new double[]{RopeCollisionQuery.min(other, axis), RopeCollisionQuery.max(other, axis)}) {
                            // Cuts only at other boxes' faces strictly inside the edge, so each
                            // piece is either wholly covered or wholly clear of each neighbour.
                            if (cut > cuts.first() && cut < RopeCollisionQuery.max(box, axis)) {
                                cuts.add(cut);
                            }
                        }
                    }
                    List<Double> points = new ArrayList<>(cuts);
                    for (int i = 1; i < points.size(); i++) {
                        p[axis] = (points.get(i - 1) + points.get(i)) * 0.5;
                        int occupied = 0;
                        // Probes four points 1e-5 off the midpoint, one per quadrant around the
                        // edge; a quadrant counts as solid when the zero-length entry test against
                        // some box is finite. With box A spanning x 0..1 and box B x 1..2, their
                        // shared edge at x=1, y=1 has solid quadrants on both sides and is
                        // dropped.
                        for (int quadrant = 0; quadrant < 4; quadrant++) {
                            double[] q = p.clone();
                            q[b] += ((quadrant & 1) == 0 ? -1 : 1) * 1.0e-5;
                            q[c] += ((quadrant & 2) == 0 ? -1 : 1) * 1.0e-5;
                            Vec3 sample = new Vec3(q[0], q[1], q[2]);
                            if (boxes.stream().anyMatch(o -> Double.isFinite(RopeCollisionQuery.entry(o, sample, sample)))) {
                                occupied++;
                            }
                        }
                        if (occupied == 1) {
                            p[axis] = points.get(i - 1);
                            Vec3 start = new Vec3(p[0], p[1], p[2]);
                            p[axis] = points.get(i);
                            Vec3 end = new Vec3(p[0], p[1], p[2]);
                            result.add(new RopeFeatureRef(start, end));
                        }
                    }
                }
            }
        }
        List<RopeFeatureRef> merged = new ArrayList<>(result);
        boolean changed = true;
        outer:
        while (changed) {
            changed = false;
            // Joins two pieces when one starts where the other ends and their directions are
            // parallel; after each join the scan restarts, until a full pass finds nothing. For
            // example, A's top edge (0,1,1)-(1,1,1) and B's (1,1,1)-(2,1,1) become one feature
            // (0,1,1)-(2,1,1).
            for (int i = 0; i < merged.size(); i++) for (int j = i + 1; j < merged.size(); j++) {
                RopeFeatureRef a = merged.get(i), b = merged.get(j);
                if (a.end().distanceToSqr(b.start()) < 1.0e-16
                    && a.end().subtract(a.start()).cross(b.end().subtract(b.start())).lengthSqr() < 1.0e-16) {
                    merged.set(i, new RopeFeatureRef(a.start(), b.end()));
                    merged.remove(j);
                    changed = true;
                    continue outer;
                }
                if (b.end().distanceToSqr(a.start()) < 1.0e-16
                    && a.end().subtract(a.start()).cross(b.end().subtract(b.start())).lengthSqr() < 1.0e-16) {
                    merged.set(i, new RopeFeatureRef(b.start(), a.end()));
                    merged.remove(j);
                    changed = true;
                    continue outer;
                }
            }
        }
        return List.copyOf(merged);
    }
}
