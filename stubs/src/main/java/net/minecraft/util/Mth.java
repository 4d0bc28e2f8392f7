package net.minecraft.util;
// Stand-in for Minecraft (Mth); not the real code.

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180f;

    private Mth() {}

    /**
     * Exact Math.sin and Math.cos here, unlike Minecraft, whose Mth.sin and Mth.cos read a
     * precomputed table and are approximate.
     */
    public static float sin(float v) { return (float) Math.sin(v); }

    public static float cos(float v) { return (float) Math.cos(v); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float wrapDegrees(float deg) {
        float r = deg % 360f;
        if (r >= 180f) r -= 360f;
        if (r < -180f) r += 360f;
        return r;
    }

    public static double wrapDegrees(double deg) {
        double r = deg % 360.0;
        if (r >= 180.0) r -= 360.0;
        if (r < -180.0) r += 360.0;
        return r;
    }

    public static float rotLerp(float t, float from, float to) { return from + t * wrapDegrees(to - from); }

    public static float approachDegrees(float from, float to, float step) {
        return from + clamp(wrapDegrees(to - from), -step, step);
    }

    public static int sign(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5f; }

    public static double frac(double v) { return v - Math.floor(v); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
