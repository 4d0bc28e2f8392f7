/*
 * Decides, on the client, which dropped body a sneaking player with an empty main hand is trying
 * to grab. onInteract first checks the input event and player state. It then shortens the reach to
 * whatever the crosshair already hits. Next it scans nearby FallingBody entities that have no
 * holder, and keeps the one nearest along the look ray that lies within BODY_RADIUS of it. Only
 * that body's entity id goes to the server, in a ServerboundGrabBodyPacket.
 */
package com.velnono.hogtied.compat.remains.client;

import com.velnono.hogtied.network.packet.ServerboundGrabBodyPacket;

import dev.jonas.remains.Drag;
import dev.jonas.remains.FallingBody;

import foundry.veil.api.network.VeilPacketManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;

/**
 * Client input for grabbing a Vaskars Remains body.
 *
 * On a sneaking, empty-handed main-hand use, picks the nearest unheld body
 * along the look ray and asks the server to grab it.
 */
public final class BodyGrabClient {
    /** Maximum grab distance along the look ray. */
    private static final double REACH = 3.5;

    /** How far a body may lie off the look ray and still be picked. */
    private static final double BODY_RADIUS = 0.8;

    private BodyGrabClient() {}

    /**
     * Handles the use key. Returns whether a grab packet was sent; in that
     * case the event is cancelled and the hand swings.
     */
    public static boolean onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // If any check fails, the method returns before touching the event, so normal use handling
        // goes ahead; Drag.dragging rules out a player who is already dragging something.
        if (!event.isUseItem()
                || event.getHand() != InteractionHand.MAIN_HAND
                || player == null
                || client.level == null
                || !player.isShiftKeyDown()
                || !player.getMainHandItem().isEmpty()
                || Drag.dragging(player)) {
            return false;
        }

        Vec3 eye = player.getEyePosition(1);
        Vec3 look = player.getViewVector(1);

        // A block or entity in the crosshair shortens the reach, so a body
        // behind a wall is not grabbable.
        double reach = REACH;
        HitResult hit = client.hitResult;
        if (hit != null && hit.getType() != HitResult.Type.MISS) {
            // Example: a wall 2.0 blocks from the eye gives min(3.5, 2.0 + 0.8) = 2.8. The added
            // BODY_RADIUS still lets a body lying just in front of the hit point count.
            reach = Math.min(reach, eye.distanceTo(hit.getLocation()) + BODY_RADIUS);
        }

        // The coarse query box reaches 4.5 blocks from the eye on each axis, more than REACH, so
        // no body within reach is lost before the exact ray test below.
        List<FallingBody> bodies = client.level.getEntitiesOfClass(
                FallingBody.class,
                new AABB(eye, eye).inflate(REACH + 1.0),
                body -> body.holder() == null);

        FallingBody best = null;
        double bestAlong = Double.MAX_VALUE;
        for (FallingBody body : bodies) {
            Vec3 toBody = body.position().subtract(eye);
            // The look vector has unit length, so this dot product is the distance along the ray;
            // a negative value means the body is behind the player.
            double along = toBody.dot(look);
            if (along < 0 || along > reach) {
                continue;
            }

            // This is the perpendicular distance from the ray. Example: toBody (2,1,0) with look
            // (1,0,0) gives along 2 and miss 1.0, which is over 0.8, so that body is skipped.
            double miss = toBody.subtract(look.scale(along)).length();
            if (miss > BODY_RADIUS) {
                continue;
            }

            // Among the bodies that pass, the one closest along the ray wins, not the one closest
            // to the crosshair line.
            if (along < bestAlong) {
                bestAlong = along;
                best = body;
            }
        }

        if (best == null) {
            return false;
        }

        VeilPacketManager.server().sendPacket(new ServerboundGrabBodyPacket(best.getId()));
        event.setSwingHand(true);
        event.setCanceled(true);
        return true;
    }
}
