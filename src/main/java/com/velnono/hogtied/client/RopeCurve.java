/*
 * Builds sagging rope polylines between two endpoints and tests them against obstacles. fill
 * writes a parabolic sag into a point array that the caller owns. fillClear calls fill, and when
 * the sagged curve hits an obstacle it bisects between the straight chord and that sagged shape to
 * find the deepest sag that stays clear. clear checks each consecutive segment of a curve,
 * clearTransition checks each segment's sweep from one curve to an equal-sized one, and length
 * sums a polyline's segment lengths.
 */
package com.velnono.hogtied.client;

import com.velnono.hogtied.lasso.RopeBlockPath;
import com.velnono.hogtied.lasso.contact.RopeCollisionWorld;
import com.velnono.hogtied.lasso.contact.RopeSweepValidator;

import java.util.Arrays;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/** Sagging rope curve between two points, sampled into a fixed number of points. */
public final class RopeCurve {
    private RopeCurve() {}

    public static final double CLEARANCE = Math.sqrt(2.0) * 1.5 / 16.0 + 0.01;

    public static void fill(Vector3d a, Vector3d b, double length, Vector3d[] points) {
        int count = points.length;
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        double chord = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // drop is the sag at the midpoint, because 4·drop·t·(1−t) peaks at t=0.5. Example: a level
        // 4-block chord with a 5-block rope gives sqrt(3·4·1/8) ≈ 1.22 below the midpoint. A taut
        // rope, or endpoints closer than 0.001, stays straight.
        double drop = 0.0;
        if (length > chord + 1.0E-3 && chord > 1.0E-3) {
            // Parabolic approximation of the slack's sag, scaled by how horizontal the chord is
            // (a vertical chord gets none) and capped at half the rope length.
            drop = Math.sqrt(3.0 * chord * (length - chord) / 8.0);
            double horizontal = Math.sqrt(dx * dx + dz * dz) / chord;
            drop = Math.min(drop * horizontal, length * 0.5);
        }
        for (int i = 0; i < count; i++) {
            // A single point sits at a, and an empty array is left untouched. Existing vectors are
            // reused rather than replaced.
            double t = count == 1 ? 0.0 : (double) i / (count - 1);
            double sag = 4.0 * drop * t * (1.0 - t);
            if (points[i] == null) points[i] = new Vector3d();
            points[i].set(a.x + dx * t, a.y + dy * t - sag, a.z + dz * t);
        }
    }

    /**
     * Fills a curve that clears the obstacles, lifting the sag toward the straight chord as far as
     * needed. Returns false when even the straight chord is blocked.
     */
    public static boolean fillClear(Vector3d a, Vector3d b, double length, Vector3d[] points, RopeBlockPath.Obstacles obstacles) {
        fill(a, b, length, points);
        if (clear(points, obstacles)) return true;
        // Copies the sagged curve before points is overwritten by the straight chord, whose length
        // equals its distance and so gets no sag.
        Vector3d[] shape = Arrays.stream(points).map(Vector3d::new).toArray(Vector3d[]::new);
        fill(a, b, a.distance(b), points);
        if (!clear(points, obstacles)) return false;
        // Bisects the blend factor from chord (0) to full sag (1) over ten steps, to about 1/1024.
        // points only ever take clear candidates, so if none is clear they keep the straight
        // chord.
        double clear = 0.0, dirty = 1.0;
        Vector3d[] candidate = new Vector3d[points.length];
        for (int attempt = 0; attempt < 10; attempt++) {
            double drop = (clear + dirty) * 0.5;
            for (int i = 0; i < candidate.length; i++) {
                double t = candidate.length == 1 ? 0.0 : (double) i / (candidate.length - 1);
                candidate[i] = new Vector3d(a).lerp(b, t).lerp(shape[i], drop);
            }
            if (clear(candidate, obstacles)) {
                clear = drop;
                for (int i = 0; i < points.length; i++) points[i].set(candidate[i]);
            } else dirty = drop;
        }
        return true;
    }

    public static boolean clear(Vector3d[] points, RopeBlockPath.Obstacles obstacles) {
        // Fewer than two points have no segment and count as clear.
        for (int i = 1; i < points.length; i++)
            if (obstacles.hit(vec(points[i-1]), vec(points[i])) != null) return false;
        return true;
    }

    static boolean clearTransition(Vector3d[] old, Vector3d[] next, RopeCollisionWorld obstacles) {
        if (old.length != next.length) return false;
        for (int i = 1; i < old.length; i++)
            if (!RopeSweepValidator.span(vec(old[i-1]), vec(old[i]), vec(next[i-1]), vec(next[i]), obstacles)) return false;
        return true;
    }

    static Vec3 vec(Vector3d value) { return new Vec3(value.x, value.y, value.z); }

    public static double length(Iterable<Vector3d> points) {
        double result = 0.0;
        Vector3d previous = null;
        for (Vector3d point : points) { if (previous != null) result += previous.distance(point); previous = point; }
        return result;
    }
}
