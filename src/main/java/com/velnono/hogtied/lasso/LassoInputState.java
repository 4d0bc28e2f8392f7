package com.velnono.hogtied.lasso;

/**
 * Rising-edge latching of the attack input, with held-sneak tracking.
 */
class LassoInputState {
    boolean attackDown;
    boolean sneakHeld;
    boolean pressed;
    boolean sneakBlocked;

    /**
     * Consume one raw key sample. Returns true on the sample where the
     * attack input rises.
     */
    boolean updateInput(boolean attack, boolean sneaking) {
        // True only on a false-to-true change: samples attack true, true, false, true give edge
        // true, false, false, true.
        boolean edge = attack && !pressed;
        pressed = attack;
        // Releasing either key lifts the sneak block.
        if (!attack || !sneaking) sneakBlocked = false;
        sneakHeld = attack && sneaking && !sneakBlocked;
        attackDown = attack && !sneaking;
        return edge;
    }

}
