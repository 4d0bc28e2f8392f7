package dev.jonas.remains;
// Stand-in for Remains (its config values, plain defaults); not the real code.

public final class RemainsConfig {
    /** Whether players may drag bodies at all. */
    public static boolean DRAGGING = true;
    /** How far behind the holder a dragged body trails, in blocks. */
    public static double DRAG_REACH = 2.5;
    /** Walk slowdown per unit of body weight while dragging. */
    public static double DRAG_SLOWDOWN = 1.0;

    private RemainsConfig() {
    }

    public static boolean dragging() {
        return DRAGGING;
    }

    public static double dragReach() {
        return DRAG_REACH;
    }

    public static double dragSlowdown() {
        return DRAG_SLOWDOWN;
    }
}
