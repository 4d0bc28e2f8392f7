/*
 * Plans a rope's bent path between two points around obstacles reported by a segment query, and
 * straightens such paths locally. route builds a graph from the anchor, the end and the corners of
 * boxes that block rays. It reruns Dijkstra each time new blocking boxes appear, until the end is
 * reached or a limit is exceeded. slide takes a bend list in the form route returns, without
 * anchor and end, and shifts each bend a little along each axis to shorten the line while keeping
 * it clear. in supplies obstacles backed by a level's collision.
 */
package com.velnono.hogtied.lasso;

import com.velnono.hogtied.lasso.contact.RopeCollisionWorld;
import com.velnono.hogtied.lasso.contact.RopeWorkBudget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Produces an obstacle-avoiding polyline from straight-line collision queries.
 */
public final class RopeBlockPath {

    public static final double CLEARANCE = 0.065;

    /**
     * Caps how many distinct boxes route expands; each adds eight corner nodes, so a graph holds
     * at most 2 + 24 × 8 = 194 nodes.
     */
    private static final int MAX_BOXES = 24;
    /**
     * Caps uncached ray queries over one whole route call, counted across all expansion rounds.
     */
    private static final int MAX_RAYS = 4096;

    private RopeBlockPath() {}

    /**
     * Returns a box that the segment from p0 to p1 runs into, or null when it is clear; route and
     * slide treat any non-null result as blocked.
     */
    @FunctionalInterface
    public interface Obstacles {
        AABB hit(Vec3 p0, Vec3 p1);
    }

    /** Nudges each bend along the three axes to shorten the path while the moved segments stay clear. */
    public static List<Vec3> slide(Vec3 anchor, Vec3 end, List<Vec3> bends, Obstacles obstacles) {
        // Bends are updated in place in this copy, so a moved bend is already the neighbour of the
        // next bend in the same pass; three passes let moves spread along the chain. An empty list
        // comes back empty.
        List<Vec3> points = new ArrayList<>(bends);
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < points.size(); i++) {
                Vec3 before = i == 0 ? anchor : points.get(i - 1);
                Vec3 after = i == points.size() - 1 ? end : points.get(i + 1);
                Vec3 current = points.get(i);
                for (int axis = 0; axis < 3; axis++) {
                    // Each axis searches within ±0.12 of the current position; 18 shrinks by a
                    // third narrow the 0.24 window by (2/3)^18, to about 0.00016.
                    double low = -0.12, high = 0.12;
                    // Ternary search for the offset on this axis that minimises the path length.
                    for (int step = 0; step < 18; step++) {
                        double first = (2.0 * low + high) / 3.0;
                        double second = (low + 2.0 * high) / 3.0;
                        if (length(before, after, offset(current, axis, first))
                                < length(before, after, offset(current, axis, second))) {
                            high = second;
                        } else {
                            low = first;
                        }
                    }
                    double delta = (low + high) / 2.0;
                    Vec3 candidate = offset(current, axis, delta);
                    // Skips the move unless it shortens the two adjacent segments by more than
                    // 1e-8.
                    if (length(before, after, candidate) >= length(before, after, current) - 1.0e-8) continue;
                    // Walks toward the target offset in eighths, keeping each step only while both
                    // new neighbour segments and the short move from the last kept position are
                    // clear; the first blocked step ends the walk at the last clear eighth.
                    for (int sample = 1; sample <= 8; sample++) {
                        Vec3 intermediate = offset(current, axis, delta * sample / 8.0);
                        if (obstacles.hit(before, intermediate) != null
                                || obstacles.hit(intermediate, after) != null
                                || obstacles.hit(points.get(i), intermediate) != null) {
                            break;
                        }
                        points.set(i, intermediate);
                    }
                    // Later axes start from wherever this axis left the bend.
                    current = points.get(i);
                }
            }
        }
        return List.copyOf(points);
    }

    private static Vec3 offset(Vec3 v, int axis, double value) {
        return v.add(axis == 0 ? value : 0.0, axis == 1 ? value : 0.0, axis == 2 ? value : 0.0);
    }

    private static double length(Vec3 before, Vec3 after, Vec3 middle) {
        // Length of the path through middle, the quantity slide minimises.
        return before.distanceTo(middle) + middle.distanceTo(after);
    }

    /**
     * Obstacles backed by the level's collision, built with a fresh RopeWorkBudget on every call.
     */
    public static Obstacles in(Level level) {
        return new RopeCollisionWorld(level, new RopeWorkBudget(32768, 4096));
    }

    /**
     * Shortest path from {@code anchor} to {@code end} through the slightly inflated
     * corners of the boxes the obstacles report, found with Dijkstra over visibility
     * edges. Returns an empty list when the direct line is clear, and null when no
     * route fits the box, ray or bend limits.
     */
    public static List<Vec3> route(Vec3 anchor, Vec3 end, Obstacles obstacles, int maximumBends) {
        // A clear direct line needs no bends, so no graph is built.
        AABB firstHit = obstacles.hit(anchor, end);
        if (firstHit == null) return List.of();

        // Index 0 is the anchor and index 1 the end; corner nodes are only appended, so indices
        // stay stable across rounds and the visibility cache stays valid.
        List<Vec3> nodes = new ArrayList<>(List.of(anchor, end));
        Set<AABB> activeBoxes = new LinkedHashSet<>();
        Set<AABB> frontier = new LinkedHashSet<>();
        frontier.add(firstHit);
        Map<Long, Boolean> visibility = new HashMap<>();
        int queries = 0;

        // Each round turns newly seen boxes into corner nodes and reruns Dijkstra over the whole
        // graph; rays blocked during a round feed the next round's frontier.
        while (!frontier.isEmpty() && activeBoxes.size() < MAX_BOXES) {
            for (AABB box : List.copyOf(frontier)) {
                // Boxes still in the frontier once the cap is reached are dropped by the clear
                // below.
                if (activeBoxes.size() >= MAX_BOXES) break;
                if (!activeBoxes.add(box)) continue;
                AABB inflated = box.inflate(0.005);
                // Corner bits pick max over min: bit 0 for x, bit 1 for y, bit 2 for z, so corner
                // 5 is (maxX, minY, maxZ).
                for (int corner = 0; corner < 8; corner++) {
                    nodes.add(new Vec3(
                        (corner & 1) == 0 ? inflated.minX : inflated.maxX,
                        (corner & 2) == 0 ? inflated.minY : inflated.maxY,
                        (corner & 4) == 0 ? inflated.minZ : inflated.maxZ
                    ));
                }
            }
            frontier.clear();

            int count = nodes.size();
            double[] distance = new double[count];
            Arrays.fill(distance, Double.POSITIVE_INFINITY);
            distance[0] = 0.0;
            int[] previous = new int[count];
            Arrays.fill(previous, -1);
            boolean[] finished = new boolean[count];

            // A linear scan picks the nearest unfinished reachable node, O(n²) per round.
            for (int step = 0; step < count; step++) {
                int node = -1;
                for (int i = 0; i < count; i++) {
                    if (!finished[i] && Double.isFinite(distance[i]) && (node < 0 || distance[i] < distance[node])) {
                        node = i;
                    }
                }
                if (node < 0) break;
                // The end is settled with its shortest distance; following previous back to index
                // 0 collects the bends, excluding anchor and end. A path with too many bends fails
                // outright instead of searching for one with fewer.
                if (node == 1) {
                    List<Vec3> bends = new ArrayList<>();
                    for (int current = previous[1]; current > 0; current = previous[current]) {
                        bends.add(nodes.get(current));
                    }
                    Collections.reverse(bends);
                    return bends.size() <= maximumBends ? List.copyOf(bends) : null;
                }
                finished[node] = true;
                // Starts at 1 because the anchor is the source and never needs relaxing.
                for (int target = 1; target < count; target++) {
                    if (finished[target]) continue;
                    double candidateDistance = distance[node] + nodes.get(node).distanceTo(nodes.get(target));
                    // Rays are cast only for edges that would improve a distance, which keeps
                    // queries down.
                    if (candidateDistance >= distance[target]) continue;
                    // Packs the smaller index in the high 32 bits and the larger in the low, so
                    // (3, 7) and (7, 3) share key 3·2³² + 7.
                    long cacheKey = ((long) Math.min(node, target) << 32) | Math.max(node, target);
                    Boolean clear = visibility.get(cacheKey);
                    if (clear == null) {
                        if (++queries > MAX_RAYS) return null;
                        AABB hit = obstacles.hit(nodes.get(node), nodes.get(target));
                        clear = hit == null;
                        visibility.put(cacheKey, clear);
                        // A blocking box not yet expanded becomes a candidate for the next round.
                        if (hit != null && !activeBoxes.contains(hit)) frontier.add(hit);
                    }
                    if (clear) {
                        distance[target] = candidateDistance;
                        previous[target] = node;
                    }
                }
            }
        }
        // Reached when the frontier is empty or the box cap is hit without reaching the end.
        return null;
    }
}
