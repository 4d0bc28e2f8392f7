package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.lasso.RopeBlockPath;

import net.minecraft.world.phys.Vec3;

/**
 * Rope height helpers; the sag model used here is the parabola y = lerp - 4*d*t*(1-t), whose depth
 * d is reached at t = 0.5.
 */
final class TerrainRope {
    static void clear() {
    }

    /**
     * Limits the requested sag so that the rope at parameter {@code t} stays above
     * the surface hit found directly below the sampled point.
     */
    static double probeLimit(double chord, Vec3 midpoint, Vec3 top, double t) {
        // Only a hit close below the midpoint limits sag: same x and z within 1e-5, and from 1
        // above to 2 below. Anything else, including a non-finite hit, leaves the full chord.
        if (!Double.isFinite(top.x) || !Double.isFinite(top.y) || !Double.isFinite(top.z)
            || Math.abs(top.x - midpoint.x) > 1.0e-5 || Math.abs(top.z - midpoint.z) > 1.0e-5
            || top.y > midpoint.y + 1.0 + 1.0e-5 || top.y < midpoint.y - 2.0 - 1.0e-5) {
            return chord;
        }

        // The floor sits about 0.08 above the hit surface.
        double floor = top.y + LassoLoopRenderer.THICKNESS + 0.025;
        // Solves 4*d*t*(1-t) = midpoint.y - floor for d, clamped to [0, chord]; with t = 0.5 and a
        // gap of 0.3 this gives d = 0.3.
        return Math.max(0.0, Math.min(chord, (midpoint.y - floor) / (4.0 * t * (1.0 - t))));
    }

    /**
     * Halves the requested sag, up to six times, until the sampled parabola between the
     * endpoints is clear of the given obstacles; returns 0 if none fits.
     */
    static double clearSag(Vec3 from, Vec3 to, double requestedDrop, int samples,
        RopeBlockPath.Obstacles obstacles) {
        // Tries d, d/2, ... d/32; a drop of zero or less returns 0 at once.
        for (int attempt = 0; attempt < 6 && requestedDrop > 0.0; attempt++, requestedDrop *= 0.5) {
            Vec3 previous = from;
            boolean clear = true;
            for (int i = 1; i <= samples; i++) {
                double t = (double)i / samples;
                Vec3 point = from.lerp(to, t).subtract(0.0, 4.0 * requestedDrop * t * (1.0 - t), 0.0);
                // Tests the polyline between samples; the t = 1 sample lands exactly on the
                // endpoint.
                if (obstacles.hit(previous, point) != null) {
                    clear = false;
                    break;
                }
                previous = point;
            }
            if (clear) {
                return requestedDrop;
            }
        }
        return 0.0;
    }

}
