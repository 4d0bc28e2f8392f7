package dev.jonas.remains;
// Stand-in for Remains (a body's ragdoll points; no physics); not the real code.

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Fourteen points laid out as a body lying on the ground, following the body entity's position.
 * Hits on points add up to a push the body applies to its motion on its next tick.
 */
public class Ragdoll {
    /** Point offsets from the body's feet position: trunk along z, limbs to the sides. */
    private static final Vec3[] LAYOUT = {
            new Vec3(0, 0.2, 0),        // 0 pelvis
            new Vec3(0, 0.2, 0.75),     // 1 head
            new Vec3(0, 0.2, 0.55),     // 2 neck
            new Vec3(0, 0.2, 0.4),      // 3 chest
            new Vec3(0, 0.2, 0.25),     // 4 upper belly
            new Vec3(0, 0.2, 0.1),      // 5 belly
            new Vec3(-0.15, 0.2, 0),    // 6 left hip
            new Vec3(0.15, 0.2, 0),     // 7 right hip
            new Vec3(0, 0.2, 0.45),     // 8 upper chest
            new Vec3(-0.35, 0.15, 0.4), // 9 left hand
            new Vec3(0.35, 0.15, 0.4),  // 10 right hand
            new Vec3(-0.15, 0.1, -0.4), // 11 left knee
            new Vec3(0.15, 0.1, -0.4),  // 12 right knee
            new Vec3(0, 0.1, -0.75)};   // 13 feet

    private final Entity body;
    private Vec3 push = Vec3.ZERO;

    public Ragdoll(Entity body) {
        this.body = body;
    }

    public int size() {
        return LAYOUT.length;
    }

    public Vec3 middle() {
        return point(0);
    }

    public Vec3 point(int index) {
        return body.position().add(LAYOUT[index]);
    }

    /** Adds velocity to the listed points; the body moves by the average over all points. */
    public void hit(int[] points, Vec3 velocity) {
        push = push.add(velocity.scale(points.length / (double) LAYOUT.length));
    }

    /** The push gathered since the last call. */
    Vec3 takePush() {
        Vec3 out = push;
        push = Vec3.ZERO;
        return out;
    }
}
