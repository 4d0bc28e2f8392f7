package com.velnono.hogtied.client;

import com.velnono.hogtied.tow.TowAnchorPoints;

import dev.ryanhcode.sable.Sable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/** The line from a thing about to be tied to the rope point it would be tied to. */
public final class HogtiedConnectionPreviewHandler {
    private static final Vector3f VALID = new Vector3f(0.35f, 0.9f, 0.3f);
    private static final Vector3f INVALID = new Vector3f(0.95f, 0.2f, 0.2f);
    private static final double PARTICLES_PER_BLOCK = 3.0;
    private static final int MAX_PARTICLES = 24;

    private HogtiedConnectionPreviewHandler() {}

    /**
     * The rope point of a tow block, in the block's own coordinates (plot coordinates on a
     * ship); null when the block takes no tow rope.
     */
    public static @Nullable Vec3 resolveBlockPoint(Level level, BlockPos pos) {
        return TowAnchorPoints.isTowBlockAttachment(level, pos) ? TowAnchorPoints.ropePoint(pos) : null;
    }

    /**
     * Draws a straight dust line between the two points, both projected out of any ship: green
     * when the tie would hold, red when it would be refused. Called every client tick while the
     * preview shows.
     */
    public static void renderLine(Level level, Vec3 from, Vec3 to, boolean valid) {
        Vec3 a = Sable.HELPER.projectOutOfSubLevel(level, from);
        Vec3 b = Sable.HELPER.projectOutOfSubLevel(level, to);
        DustParticleOptions dust = new DustParticleOptions(valid ? VALID : INVALID, 0.7f);
        // Three particles per block, at least one step and at most 24.
        int steps = Math.clamp((long) Math.ceil(a.distanceTo(b) * PARTICLES_PER_BLOCK), 1, MAX_PARTICLES);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = a.lerp(b, i / (double) steps);
            level.addParticle(dust, p.x, p.y, p.z, 0.0, 0.0, 0.0);
        }
    }
}
