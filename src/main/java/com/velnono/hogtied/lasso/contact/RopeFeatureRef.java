/*
 * Line segment with a clamped 0-to-1 parameter mapping between its endpoints.
 */
package com.velnono.hogtied.lasso.contact;

import net.minecraft.world.phys.Vec3;

public record RopeFeatureRef(Vec3 start, Vec3 end) {
    public Vec3 point(double u) {
        return start.lerp(end, Math.clamp(u, 0.0D, 1.0D));
    }

    public double parameter(Vec3 p) {
        Vec3 d = end.subtract(start);
        // A zero-length segment gives a dot product of 0, and the 1.0E-20 floor turns that into
        // parameter 0 instead of dividing by zero.
        return Math.clamp(p.subtract(start).dot(d) / Math.max(1.0E-20D, d.lengthSqr()), 0.0D, 1.0D);
    }

    public boolean adjacent(RopeFeatureRef other) {
        // Endpoints within 1.0E-4 of each other (squared 1.0E-8) count as shared.
        return start.distanceToSqr(other.start) < 1.0E-8D || start.distanceToSqr(other.end) < 1.0E-8D
                || end.distanceToSqr(other.start) < 1.0E-8D || end.distanceToSqr(other.end) < 1.0E-8D;
    }
}
