package dev.jonas.remains;
// Stand-in for Remains (its config values, plain defaults); not the real code.

public final class RemainsConfig {
    public static boolean dragging() { return true; }

    public static double dragReach() { return 2.5; }

    public static double dragSlowdown() { return 1.0; }
}
