/*
 * Computes the velocity change that pulls a gripped captive toward its anchor: a proportional pull
 * plus the holder's motion scaled by 20, capped in speed, blended from the current velocity,
 * lifted upward when carried, then capped again. Dragging from rest at (0,0,0) toward (2,0,0)
 * wants (4,0,0), which is capped to (3,0,0); 0.16 of that gives 0.48, which is clipped to 0.45.
 */
package com.velnono.hogtied.hogtie;

import net.minecraft.world.phys.Vec3;

public final class HogtieMotion {
    private HogtieMotion() {
    }

    public static Vec3 servoDelta(final Vec3 at, final Vec3 anchor, final Vec3 velocity, final Vec3 holderVelocity,
                                  final boolean carry) {
        Vec3 desired = anchor.subtract(at).scale(carry ? 4.0D : 2.0D).add(holderVelocity.scale(20.0D));
        final double speed = carry ? 5.0D : 3.0D;
        if (desired.length() > speed) desired = desired.normalize().scale(speed);
        final Vec3 delta = desired.subtract(velocity).scale(carry ? 0.24D : 0.16D);
        final Vec3 carried = carry ? delta.add(0.0D, 1.25D, 0.0D) : delta;
        final double limit = carry ? 1.60D : 0.45D;
        return carried.length() > limit ? carried.normalize().scale(limit) : carried;
    }
}
