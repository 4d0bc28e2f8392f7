package net.minecraft.util;
// Stand-in for Minecraft (Mth); not the real code.

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2f;
    public static final float TWO_PI = PI * 2f;
    public static final float DEG_TO_RAD = PI / 180f;
    public static final float RAD_TO_DEG = 180f / PI;
    public static final float EPSILON = 1.0E-5f;

    private Mth() {}

    public static float sin(float v) { return (float) Math.sin(v); }

    public static float cos(float v) { return (float) Math.cos(v); }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int floor(float v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static double clampedLerp(double a, double b, double t) {
        return t < 0 ? a : t > 1 ? b : lerp(t, a, b);
    }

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

    public static float degreesDifference(float from, float to) {
        return wrapDegrees(to - from);
    }

    public static float rotLerp(float t, float from, float to) {
        return from + t * wrapDegrees(to - from);
    }

    public static float approachDegrees(float from, float to, float step) {
        float d = degreesDifference(from, to);
        return from + clamp(d, -step, step);
    }

    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }

    public static double length(double x, double y, double z) { return Math.sqrt(lengthSquared(x, y, z)); }

    public static int sign(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }

    public static float abs(float v) { return Math.abs(v); }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }

    public static double frac(double v) { return v - Math.floor(v); }

    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
}
