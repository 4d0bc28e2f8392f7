/*
 * Builds blended contact positions between two rope states, matching contacts by id and returning
 * one point per current contact, in current order.
 */
package com.velnono.hogtied.lasso.contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public final class RopeSnapshotPlayback {
    private RopeSnapshotPlayback() {
    }

    public static List<Vec3> evaluate(RopePathState previous, RopePathState current, double blend) {
        blend = Math.clamp(blend, 0.0, 1.0);
        Map<Long, RopeContact> old = new HashMap<>();
        for (RopeContact c : previous.contacts()) old.put(c.id(), c);
        List<Vec3> out = new ArrayList<>();
        for (RopeContact c : current.contacts()) {
            RopeContact a = old.get(c.id());
            // If either side is releasing, the point moves in a straight line between the two
            // positions.
            if (a != null && (a.releaseTicks() > 0 || c.releaseTicks() > 0)) out.add(a.position().lerp(c.position(), blend));
            else if (a != null && a.feature().equals(c.feature())) {
                // On the same segment the parameter is blended, so the point stays on that
                // segment.
                out.add(c.feature().point(a.u() + (c.u() - a.u()) * blend));
            } else if (a != null && a.feature().adjacent(c.feature())) {
                // Travel along the old feature to the shared corner, then along the new feature.
                Vec3 shared = shared(a.feature(), c.feature());
                double first = a.position().distanceTo(shared), second = shared.distanceTo(c.position());
                double total = first + second, travel = total * blend;
                // For example, first 1, second 3 and blend 0.5 give travel 2 > 1, so the result is
                // shared.lerp(current, 1/3); zero-length legs use 1.0 to avoid dividing by zero.
                out.add(travel <= first ? a.position().lerp(shared, first < 1.0E-10 ? 1.0 : travel / first)
                        : shared.lerp(c.position(), second < 1.0E-10 ? 1.0 : (travel - first) / second));
            } else out.add(c.position());
        }
        return List.copyOf(out);
    }

    private static Vec3 shared(RopeFeatureRef a, RopeFeatureRef b) {
        // Returns a's end whenever a's start is not shared, so it is only meaningful for adjacent
        // segments.
        return a.start().distanceToSqr(b.start()) < 1.0E-8 || a.start().distanceToSqr(b.end()) < 1.0E-8 ? a.start() : a.end();
    }
}
