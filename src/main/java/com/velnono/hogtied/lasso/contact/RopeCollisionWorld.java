/*
 * Answers rope collision queries against one of two sources: block collision shapes read from a
 * loaded level, or a fixed list of boxes. In level mode, each block position's shapes are fetched
 * once, moved to world coordinates, grown by the clearance and cached for the life of the
 * instance. In fixture mode, the boxes are used as given. Every query, cell lookup and box test is
 * counted on the shared work budget. Touching an unloaded chunk aborts the query with an exception
 * rather than guessing.
 */
package com.velnono.hogtied.lasso.contact;

import com.velnono.hogtied.lasso.RopeBlockPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class RopeCollisionWorld implements RopeBlockPath.Obstacles {
    private final Level level;
    public final RopeWorkBudget budget;

    /**
     * Thrown when a needed block lies in an unloaded chunk; the super call turns off suppression
     * and the stack trace, which keeps each throw cheap.
     */
    public static final class Unknown extends RuntimeException {
        public Unknown() {
            super("unloaded rope terrain", null,
                false, false);
        }
    }
    /**
     * Every level box is grown by this on all sides, so a segment passing within this distance of
     * a block still counts as a hit.
     */
    private double clearance = 0.065;
    /**
     * Non-null only in fixture mode; each query method checks it first and then never touches the
     * level.
     */
    private List<AABB> fixture;
    /**
     * If the loader throws, computeIfAbsent stores no mapping, so an unloaded cell is retried on
     * the next query.
     */
    private final Map<BlockPos, List<AABB>> cache = new HashMap<>();

    public RopeCollisionWorld(Level level, RopeWorkBudget budget) {
        this.level = level;
        this.budget = budget;
    }

    public RopeCollisionWorld(Level level, RopeWorkBudget budget, double clearance) {
        this(level, budget);
        // The negated form also rejects NaN, which a plain negative test would let through.
        if (!Double.isFinite(clearance) || clearance < 0.0) {
            throw new IllegalArgumentException("Invalid rope clearance");
        }
        this.clearance = clearance;
    }

    public RopeCollisionWorld(List<AABB> clearanceBoxes, RopeWorkBudget budget) {
        this.level = null;
        this.budget = budget;
        this.fixture = List.copyOf(clearanceBoxes);
    }

    private List<AABB> shapes(BlockPos pos) {
        // The budget is charged only on a cache miss, so probing the same cell again costs
        // nothing.
        return cache.computeIfAbsent(pos.immutable(), p -> {
            budget.cell();
            if (!level.hasChunkAt(p)) {
                throw new Unknown();
            }
            return level.getBlockState(p)
                .getCollisionShape(level, p, CollisionContext.empty())
                .toAabbs()
                .stream()
                .map(b -> b.move(p).inflate(clearance))
                .toList();
        });
    }

    @Override
    public AABB hit(Vec3 from, Vec3 to) {
        if (!RopeCollisionQuery.finite(from) || !RopeCollisionQuery.finite(to)) {
            throw new IllegalArgumentException("Nonfinite rope endpoint");
        }
        budget.queries++;
        if (fixture != null) {
            AABB nearest = null;
            double entry = Double.POSITIVE_INFINITY;
            for (AABB b : fixture) {
                budget.primitive();
                double t = RopeCollisionQuery.entry(b, from, to);
                if (t < entry) {
                    entry = t;
                    nearest = b;
                }
            }
            return nearest;
        }

        Set<BlockPos> checked = new HashSet<>();
        // One-element arrays, because the visitor lambda can only capture effectively final
        // locals.
        AABB[] nearest = {null};
        double[] distance = {Double.POSITIVE_INFINITY};
        Consumer<BlockPos> visit = (base) -> {
            // Tests the full 3x3x3 neighbourhood of each traversed cell, because grown boxes and
            // tall shapes reach into cells the segment never enters; the checked set tests each
            // cell once per query.
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos pos = base.offset(x, y, z).immutable();
                        if (checked.add(pos)) {
                            for (AABB box : shapes(pos)) {
                                budget.primitive();
                                double t = RopeCollisionQuery.entry(box, from, to);
                                if (t < distance[0]) {
                                    distance[0] = t;
                                    nearest[0] = box;
                                }
                            }
                        }
                    }
                }
            }
        };
        // A point-like segment still tests the cells around its position.
        if (from.distanceToSqr(to) < 1.0e-24) {
            visit.accept(BlockPos.containing(from));
        } else {
            // Returning null tells traverseBlocks to keep going, so every cell along the segment
            // is visited.
            BlockGetter.traverseBlocks(from, to, this, (world, pos) -> {
                visit.accept(pos);
                return null;
            }, world -> null);
        }
        return nearest[0];
    }

    /**
     * Level mode gathers shapes from the 27 cells around the point; fixture mode returns the whole
     * list whatever the point.
     */
    public List<AABB> nearby(Vec3 point) {
        if (fixture != null) {
            return fixture;
        }
        List<AABB> out = new ArrayList<>();
        BlockPos cell = BlockPos.containing(point);
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    out.addAll(shapes(cell.offset(x, y, z)));
                }
            }
        }
        return out;
    }

    public List<AABB> boxes(AABB region) {
        if (fixture != null) {
            return fixture.stream()
                .filter(b -> b.intersects(region.inflate(1.0e-6)))
                .toList();
        }
        Set<AABB> result = new LinkedHashSet<>();
        // Scans one extra cell on each side to catch boxes spilling in from neighbours; a region
        // from x 2.3 to 2.7 visits cells 1 to 3. The 1e-6 growth lets touching boxes count, and
        // the linked set drops duplicates in scan order.
        for (int x = (int)Math.floor(region.minX) - 1; x <= (int)Math.floor(region.maxX) + 1; x++) {
            for (int y = (int)Math.floor(region.minY) - 1; y <= (int)Math.floor(region.maxY) + 1; y++) {
                for (int z = (int)Math.floor(region.minZ) - 1; z <= (int)Math.floor(region.maxZ) + 1; z++) {
                    for (AABB box : shapes(new BlockPos(x, y, z))) {
                        if (box.intersects(region.inflate(1.0e-6))) {
                            result.add(box);
                        }
                    }
                }
            }
        }
        return List.copyOf(result);
    }
}
