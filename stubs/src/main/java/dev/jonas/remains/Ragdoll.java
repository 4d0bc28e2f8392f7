package dev.jonas.remains;
// Stand-in for Remains (a body's ragdoll points; no physics); not the real code.

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Fourteen points of a body lying on the ground; hits add up to a push applied on the body's next tick. */
public class Ragdoll {
    /** Offsets from the feet: pelvis, head, neck, chest, belly x2, hips, upper chest, hands, knees, feet. */
    private static final Vec3[] LAYOUT = {
            new Vec3(0, 0.2, 0), new Vec3(0, 0.2, 0.75), new Vec3(0, 0.2, 0.55), new Vec3(0, 0.2, 0.4),
            new Vec3(0, 0.2, 0.25), new Vec3(0, 0.2, 0.1), new Vec3(-0.15, 0.2, 0), new Vec3(0.15, 0.2, 0),
            new Vec3(0, 0.2, 0.45), new Vec3(-0.35, 0.15, 0.4), new Vec3(0.35, 0.15, 0.4),
            new Vec3(-0.15, 0.1, -0.4), new Vec3(0.15, 0.1, -0.4), new Vec3(0, 0.1, -0.75)};

    private final Entity body;
    private Vec3 push = Vec3.ZERO;

    public Ragdoll(Entity body) { this.body = body; }

    public Vec3 middle() { return point(0); }

    public Vec3 point(int index) { return body.position().add(LAYOUT[index]); }

    public void hit(int[] points, Vec3 velocity) {
        push = push.add(velocity.scale(points.length / (double) LAYOUT.length));
    }

    Vec3 takePush() {
        Vec3 out = push;
        push = Vec3.ZERO;
        return out;
    }
}
