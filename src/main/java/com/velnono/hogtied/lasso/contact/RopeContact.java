/*
 * A rope contact on a feature at parameter u; move rebinds it, taking its position from the
 * feature and keeping its id and release count.
 */
package com.velnono.hogtied.lasso.contact;

import net.minecraft.world.phys.Vec3;

public record RopeContact(
    long id,
    RopeFeatureRef feature,
    double u,
    Vec3 position,
    int releaseTicks
) {
    public RopeContact move(RopeFeatureRef f, double parameter) {
        return new RopeContact(id, f, parameter, f.point(parameter), releaseTicks);
    }
}
