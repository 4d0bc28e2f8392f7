/*
 * Drives rope and water physics for Remains falling bodies through their ragdoll, which is reached
 * by an accessor. Each tick, step lifts the submerged points of a tied body, then pulls the trunk
 * toward the anchor when the middle is past the rope length, or reports a snap when it is
 * overstretched. Loose bodies get only the buoyancy lift, and adrift checks the water and blocks
 * around a body.
 */
package com.velnono.hogtied.compat.remains;

import com.velnono.hogtied.compat.remains.mixin.FallingBodyAccessor;
import com.velnono.hogtied.config.HogtiedConfig;

import dev.jonas.remains.FallingBody;
import dev.jonas.remains.Ragdoll;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Rope and water physics for Remains falling bodies.
 */
public final class BodyRopes {

    /** Ragdoll point indices pulled by the rope. */
    private static final int[] TRUNK = {0, 3, 4, 5, 6, 7, 8};

    /**
     * Pull speed grows by 0.25 per block of stretch and is capped at 0.5, so 1 block of stretch
     * wants 0.25 and 2 or more want 0.5.
     */
    private static final double PULL_PER_BLOCK = 0.25;
    private static final double MAX_PULL = 0.5;
    /**
     * Shorter ropes are raised to this, so a 0.5-block rope acts as 1.5 blocks.
     */
    private static final double MIN_LENGTH = 1.5;

    /** The outcome of this tick's rope physics: the rope snapped, or this pull was applied. */
    public record Step(double stretch, Vec3 towardAnchor, boolean snapped) {
        /**
         * NONE means no pull this tick, because the rope is slack or there is no ragdoll; SNAPPED
         * carries no pull values.
         */
        public static final Step NONE = new Step(0, Vec3.ZERO, false);
        public static final Step SNAPPED = new Step(0, Vec3.ZERO, true);
    }

    private BodyRopes() {}
    /**
     * True only for a live falling body whose ragdoll is present, since step and buoy act through
     * that ragdoll.
     */
    static boolean isBody(Entity entity) {
        return entity instanceof FallingBody body && !body.isRemoved() && rag(body) != null;
    }

    @Nullable
    private static Ragdoll rag(FallingBody body) {
        return ((FallingBodyAccessor) body).hogtied$getRag();
    }

    /** One tick of rope physics for a tied body. */
    public static Step step(ServerLevel level, Entity entity, Vec3 anchor, double length, @Nullable Vec3 previousMiddle) {
        if (!(entity instanceof FallingBody body)) {
            return Step.NONE;
        }
        Ragdoll rag = rag(body);
        if (rag == null) {
            return Step.NONE;
        }

        buoy(level, rag);

        length = Math.max(length, MIN_LENGTH);

        Vec3 middle = rag.middle();
        Vec3 fromAnchorToBody = middle.subtract(anchor);
        double distance = fromAnchorToBody.length();
        // A slack rope, or a middle almost on the anchor where dividing by the distance would blow
        // up, gets no pull.
        if (distance <= length || distance < 1.0e-6) {
            return Step.NONE;
        }
        double stretch = distance - length;
        if (stretch > HogtiedConfig.SERVER.bodySnapDistance.get()) return Step.SNAPPED;
        Vec3 towardAnchor = fromAnchorToBody.scale(-1.0 / distance);
        double wantedSpeed = Math.min(stretch * PULL_PER_BLOCK, MAX_PULL);
        // Speed toward the anchor is the middle's movement since last tick projected onto the pull
        // direction; with no previous middle it counts as zero.
        double currentSpeed = previousMiddle == null ? 0 : middle.subtract(previousMiddle).dot(towardAnchor);
        // Only the missing speed is added. For a stretch of 1.2 the wanted speed is 0.3, so a body
        // already moving 0.1 toward the anchor gets 0.2. A body moving away at 0.4 would need 0.7,
        // which is capped at 0.5.
        double add = Math.min(wantedSpeed - currentSpeed, MAX_PULL);
        if (add > 0) {
            rag.hit(TRUNK, towardAnchor.scale(add));
        }
        return new Step(stretch, towardAnchor, false);
    }

    /** Loose, unheld body: apply water buoyancy if enabled. */
    public static void floatLoose(ServerLevel level, Entity entity) {
        if (!(entity instanceof FallingBody body) || body.holder() != null
                || !HogtiedConfig.SERVER.floatUntiedBodies.get()) {
            return;
        }
        Ragdoll rag = rag(body);
        if (rag != null) {
            buoy(level, rag);
        }
    }

    /**
     * Whether a loose body is adrift: there must be water at or just under the body, and the body's
     * block and the three below it must all be replaceable.
     */
    public static boolean adrift(ServerLevel level, Entity entity) {
        if (!HogtiedConfig.SERVER.floatUntiedBodies.get()) {
            return false;
        }
        BlockPos at = entity.blockPosition();
        if (!level.getFluidState(at).is(FluidTags.WATER)
                && !level.getFluidState(at.below()).is(FluidTags.WATER)) {
            return false;
        }

        // The body's block and the three beneath it are checked; any block that can't be replaced
        // means the body is not adrift.
        for (int down = 0; down <= 3; down++) {
            BlockPos below = at.below(down);
            if (!level.getBlockState(below).canBeReplaced()) {
                return false;
            }
        }
        return true;
    }

    private static void buoy(ServerLevel level, Ragdoll rag) {
        double lift = HogtiedConfig.SERVER.bodyBuoyancy.get();
        // Zero or negative buoyancy in the config turns the lift off.
        if (lift <= 0) {
            return;
        }

        Vec3 up = new Vec3(0, lift, 0);

        int[] one = new int[1];
        // Points 0 to 13 are checked, and each one in a loaded water block gets the full lift, so
        // more submerged points mean more total lift.
        for (int i = 0; i < 14; i++) {
            Vec3 p = rag.point(i);
            BlockPos at = BlockPos.containing(p);
            if (level.isLoaded(at) && level.getFluidState(at).is(FluidTags.WATER)) {
                one[0] = i;
                rag.hit(one, up);
            }
        }
    }
}
