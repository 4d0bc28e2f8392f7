/*
 * Counts primitive tests, cells and queries, throwing Exhausted once primitives or cells exceed
 * their limits; queries are counted here without a limit.
 */
package com.velnono.hogtied.lasso.contact;

public final class RopeWorkBudget {
    public static final class Exhausted extends RuntimeException {
        public Exhausted(String reason) {
            // No stack trace or suppression is recorded, which keeps throwing cheap.
            super(reason, null, false, false);
        }
    }

    public int primitives, cells, queries;
    private final int primitiveLimit, cellLimit;

    public RopeWorkBudget(int primitives, int cells) {
        this.primitiveLimit = primitives;
        this.cellLimit = cells;
    }

    public void primitive() {
        // With limit 5, the sixth call throws and the counter stays at 6.
        if (++primitives > primitiveLimit) throw new Exhausted("primitive budget");
    }

    public void cell() {
        if (++cells > cellLimit) throw new Exhausted("cell budget");
    }
}
