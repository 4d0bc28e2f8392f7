/*
 * Draws a connection preview while the player is dragging a body and carries a rope item. tick
 * returns false at once when the player or level is missing, when no rope is in the inventory, or
 * when no nearby body has this player as its holder. Otherwise, if the crosshair is on a block
 * with a rope point, it hands the body position and that point to
 * HogtiedConnectionPreviewHandler.renderLine along with a validity flag. Failing that, it falls
 * back to a sagging dust-particle rope running from an approximate hand position to the body.
 */
package com.velnono.hogtied.compat.remains.client;

import com.velnono.hogtied.client.HogtiedConnectionPreviewHandler;
import com.velnono.hogtied.tow.RopeItems;
import com.velnono.hogtied.tow.TowAnchorPoints;

import dev.jonas.remains.FallingBody;
import dev.ryanhcode.sable.Sable;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Connection preview while dragging a Vaskars Remains body with a rope in
 * the inventory: a rope from the hand to the body, and -- when aiming at a
 * block -- the validity-coloured line to that rope point.
 *
 * The dragged body is whatever FallingBody has the player as its holder.
 */
public final class BodyPreview {
    /** Rough hemp colour. */
    private static final Vector3f ROPE_COLOUR = new Vector3f(0.55f, 0.42f, 0.26f);

    /** Squared reach to a rope point. */
    private static final double REACH_SQR = 6.0 * 6.0;

    private static final int ROPE_PARTICLES = 6;

    private BodyPreview() {}

    /**
     * Draws the preview for a drag in progress. Returns whether a dragged
     * body was found and previewed.
     */
    public static boolean tick(Minecraft client) {
        LocalPlayer player = client.player;
        Level level = client.level;
        if (player == null || level == null) {
            return false;
        }
        // A negative index from findInInventory is treated as no rope, and then nothing is drawn.
        if (RopeItems.findInInventory(player) < 0) {
            return false;
        }

        FallingBody body = draggedBy(player, level);
        if (body == null) {
            return false;
        }
        Vec3 bodyPoint = body.position();

        HitResult hovered = client.hitResult;
        // Both tests are needed, because a BlockHitResult can also carry the MISS type.
        if (hovered instanceof BlockHitResult blockHit && hovered.getType() == HitResult.Type.BLOCK) {
            BlockPos anchor = blockHit.getBlockPos();
            Vec3 ropePoint = HogtiedConnectionPreviewHandler.resolveBlockPoint(level, anchor);
            // A null point means the hovered block offers no rope point, so control falls through
            // to the slack rope instead.
            if (ropePoint != null) {
                // Invalid when the block already has a rope attached, is a fence and the main
                // hand holds no rope, or is out of reach.
                boolean free = !TowAnchorPoints.hasSimulatedRopeAttachment(level, anchor)
                        && (!TowAnchorPoints.isFence(level, anchor) || RopeItems.isRope(player.getMainHandItem()));
                // Squared distances are compared against 6 × 6 = 36, which avoids a square root.
                // The distance is taken from the player's feet position to the block centre
                // through the Sable helper, which accounts for sub-levels.
                boolean inReach = Sable.HELPER.distanceSquaredWithSubLevels(
                        level, player.position(), Vec3.atCenterOf(anchor)) <= REACH_SQR;
                HogtiedConnectionPreviewHandler.renderLine(level, bodyPoint, ropePoint, free && inReach);
                return true;
            }
        }

        // Slack rope to the body until the player aims at something
        // tieable.
        if (level.getGameTime() % 2 == 0) {
            drawRope(level, handOf(player), bodyPoint);
        }
        return true;
    }

    /**
     * The body's holder is compared to the player by identity. Only bodies inside the player's box
     * grown by 6 blocks are found, and if several match, the first one in the list is used.
     */
    private static @Nullable FallingBody draggedBy(LocalPlayer player, Level level) {
        List<FallingBody> near = level.getEntitiesOfClass(
                FallingBody.class, player.getBoundingBox().inflate(6.0), body -> body.holder() == player);
        return near.isEmpty() ? null : near.get(0);
    }

    private static Vec3 handOf(LocalPlayer player) {
        // Approximate hand position: below the eyes, offset to the side.
        Vec3 look = player.getLookAngle();
        // (-z, 0, x) is the horizontal look direction turned a quarter turn, scaled to 0.35
        // blocks; for example, looking along (1,0,0) gives the offset (0,0,0.35).
        Vec3 side = new Vec3(-look.z, 0.0, look.x).normalize().scale(0.35);
        return player.getEyePosition().add(0.0, -0.55, 0.0).add(side);
    }

    /** Slack rope of dust particles sagging between two points. */
    private static void drawRope(Level level, Vec3 from, Vec3 to) {
        DustParticleOptions dust = new DustParticleOptions(ROPE_COLOUR, 0.6f);
        // The sag grows by 0.15 per block of distance and is capped at 0.6. Example: 2 blocks
        // gives 0.3, and 4 blocks or more gives 0.6.
        double sag = Math.min(0.6, from.distanceTo(to) * 0.15);
        // i runs from 1 to 5, so the two endpoints are never drawn. At i = 3, t = 0.5, sin(πt) =
        // 1, and that middle particle hangs lowest, by the full sag.
        for (int i = 1; i < ROPE_PARTICLES; i++) {
            double t = i / (double) ROPE_PARTICLES;
            Vec3 p = from.lerp(to, t).subtract(0.0, Math.sin(Math.PI * t) * sag, 0.0);
            level.addParticle(dust, p.x, p.y, p.z, 0.0, 0.0, 0.0);
        }
    }
}
