/*
 * Keeps a client-side table of hogtied bodies keyed by entity id, filled from server body packets.
 * The table drives three things: grip requests sent when the use input fires, the arm pose of
 * whoever holds a body, and the rope loops drawn around each body. Each body keeps its previous
 * and current packet so rendering can interpolate anchors across partial ticks. receive, tick and
 * render first call checkWorld, which wipes all state when the client level changes. tick also
 * drops bodies that have gone stale.
 */
package com.velnono.hogtied.hogtie.client;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.remains.RemainsCompat;
import com.velnono.hogtied.lasso.client.CaptiveClient;
import com.velnono.hogtied.lasso.client.LassoLoopRenderer;
import com.velnono.hogtied.network.packet.ClientboundHogtieBodyPacket;
import com.velnono.hogtied.network.packet.ServerboundHogtieGripPacket;
import com.velnono.hogtied.tow.TowAnchorPoints;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ryanhcode.sable.Sable;

import foundry.veil.api.network.VeilPacketManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.lwjgl.glfw.GLFW;

public final class HogtieClient {
    /**
     * Entries leave on a negative-grip packet, after more than 40 game ticks without a packet, or
     * when the level changes.
     */
    private static final Map<Integer, Body> BODIES = new HashMap<>();
    private static ClientLevel world;
    /**
     * Set after a successful grab and cleared by tick once the use key is up, so holding use keeps
     * cancelling use-item events without sending another grip.
     */
    private static boolean useLatched;
    private static final ResourceLocation TEXTURE = Hogtied.path("textures/entity/lasso_rope.png");

    /**
     * at is the game time of the last packet for this body and is what tick measures staleness
     * against.
     */
    private static final class Body {
        ClientboundHogtieBodyPacket previous, current;
        long at;

        Body(ClientboundHogtieBodyPacket packet, long now) {
            current = packet;
            previous = packet;
            at = now;
        }
    }

    private HogtieClient() {
    }

    public static void reset() {
        BODIES.clear();
        world = null;
        useLatched = false;
    }

    /**
     * Compares levels by identity; a new level, or null after leaving, clears bodies and the latch
     * before the new level is stored.
     */
    private static void checkWorld() {
        ClientLevel level = Minecraft.getInstance().level;
        if (world != level) {
            reset();
            world = level;
        }
    }

    public static void receive(ClientboundHogtieBodyPacket packet) {
        checkWorld();
        if (world == null) return;
        // A negative grip marks the body as released, so it is removed rather than stored.
        if (packet.grip() < 0) {
            BODIES.remove(packet.entityId());
            return;
        }
        // On first sight the new Body has previous and current set to this packet, and the shift
        // below keeps them equal, so nothing is interpolated yet.
        Body body = BODIES.computeIfAbsent(packet.entityId(), id -> new Body(packet, world.getGameTime()));
        body.previous = body.current;
        body.current = packet;
        body.at = world.getGameTime();
    }

    public static void tick(ClientTickEvent.Pre event) {
        checkWorld();
        if (world == null) return;
        // A body last updated at game time 100 survives through 140 and is dropped at 141.
        BODIES.values().removeIf(b -> world.getGameTime() - b.at > 40);
        if (!Minecraft.getInstance().options.keyUse.isDown()) useLatched = false;
    }

    // Grabs the body already held by this player, or else (while sneaking) the nearest free body along the look ray.
    private static boolean attempt() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // No grab with a screen open, while CaptiveClient reports the player caught, or with
        // anything in the main hand.
        if (p == null || mc.screen != null || CaptiveClient.isCaught() || !p.getMainHandItem().isEmpty()) return false;
        for (Body b : BODIES.values()) if (b.current.holderId() == p.getId()) {
            // Returning false here leaves the use input alone, so it can reach a block that
            // TowAnchorPoints accepts as a tow attachment.
            if (mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                    && TowAnchorPoints.isTowBlockAttachment(mc.level, hit.getBlockPos())) return false;
            VeilPacketManager.server().sendPacket(new ServerboundHogtieGripPacket(b.current.entityId()));
            return true;
        }
        if (!p.isShiftKeyDown()) return false;
        // Eye and look are projected out of any Sable sub-level before being compared with body
        // centers; look is rebuilt from two projected points and normalized.
        Vec3 eye = Sable.HELPER.projectOutOfSubLevel(p.level(), p.getEyePosition()),
                look = Sable.HELPER.projectOutOfSubLevel(p.level(), p.getEyePosition().add(p.getLookAngle())).subtract(eye).normalize();
        Body best = null;
        // Starts at the drag reach and shrinks to each accepted distance, so the loop ends holding
        // the closest candidate in front of the eye.
        double nearest = RemainsCompat.hogtieDragReach();
        // Only bodies with a negative holder id are free to pick up.
        for (Body b : BODIES.values()) if (b.current.holderId() < 0) {
            Vec3 c = b.current.center().subtract(eye);
            double along = c.dot(look);
            if (along < 0 || along > nearest) continue;
            double lat = c.subtract(look.scale(along)).lengthSqr();
            // 0.81 is a squared distance, so the center must lie within 0.9 blocks of the ray; a
            // center 3 ahead and 1 to the side gives 1.0 and is skipped.
            if (lat > .81) continue;
            // Skips bodies lying more than 0.9 beyond whatever the crosshair hits; with a wall at
            // 2 blocks, a body 3.0 along is hidden but one 2.8 along is not.
            if (mc.hitResult != null && mc.hitResult.getType() != HitResult.Type.MISS
                    && eye.distanceTo(mc.hitResult.getLocation()) + .9 < along) continue;
            nearest = along;
            best = b;
        }
        if (best == null) return false;
        VeilPacketManager.server().sendPacket(new ServerboundHogtieGripPacket(best.current.entityId()));
        return true;
    }

    public static void mouse(InputEvent.MouseButton.Pre event) {
        // Only a press of the button bound to use counts; cancelling the event keeps the normal
        // use action from running.
        if (event.getAction() == GLFW.GLFW_PRESS && Minecraft.getInstance().options.keyUse.matchesMouse(event.getButton()) && attempt()) {
            event.setCanceled(true);
            useLatched = true;
        }
    }

    public static boolean interaction(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND) return false;
        // While latched, no new attempt is made, but the event is still cancelled and the hand
        // does not swing; true means the event was handled here.
        if (!useLatched && !attempt()) return false;
        useLatched = true;
        event.setCanceled(true);
        event.setSwingHand(false);
        return true;
    }

    public static void pose(LivingEntity holder, HumanoidModel<?> model) {
        // Only the first body held by this entity is used. Grip 2 raises the right arm to -2.1
        // rad, grip 1 also brings the left arm forward, and the sleeves copy the arms so the outer
        // layer matches.
        for (Body b : BODIES.values()) if (b.current.holderId() == holder.getId()) {
            model.rightArm.xRot = b.current.grip() == 2 ? -2.1F : -0.9F;
            model.rightArm.yRot = -.15F;
            model.rightArm.zRot = .1F;
            if (b.current.grip() == 1) {
                model.leftArm.xRot = -.8F;
                model.leftArm.yRot = .15F;
            }
            if (model instanceof PlayerModel<?> player) {
                player.rightSleeve.copyFrom(model.rightArm);
                player.leftSleeve.copyFrom(model.leftArm);
            }
            return;
        }
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        checkWorld();
        if (world == null) return;
        Minecraft mc = Minecraft.getInstance();
        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource sources = mc.renderBuffers().bufferSource();
        RenderType type = RenderType.entityCutoutNoCull(TEXTURE);
        VertexConsumer consumer = sources.getBuffer(type);
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        pose.pushPose();
        // Shifting by the negative camera position lets world-space anchors be passed straight to
        // the vertex consumer.
        pose.translate(-camera.x, -camera.y, -camera.z);
        for (Body body : BODIES.values()) {
            List<Vec3> now = body.current.anchors(), was = body.previous.anchors();
            // Anchors 0..2 and 3..5 each give a segment's two ends and a normal; bodies farther
            // than 128 blocks (16384 squared) are skipped.
            if (now.size() != 6 || camera.distanceToSqr(body.current.center()) > 16384) continue;
            int light = LevelRenderer.getLightColor(world, BlockPos.containing(body.current.center()));
            for (int ring : new int[]{0, 3}) {
                // Ends are interpolated from the previous packet only when it also had six
                // anchors; the normal always comes from the current packet.
                Vec3 a = was.size() == 6 ? was.get(ring).lerp(now.get(ring), partial) : now.get(ring);
                Vec3 b = was.size() == 6 ? was.get(ring + 1).lerp(now.get(ring + 1), partial) : now.get(ring + 1),
                        normal = now.get(ring + 2).normalize();
                ring(consumer, pose.last(), a, b, normal, light);
            }
        }
        pose.popPose();
        // Flushes the rope geometry in one batch.
        sources.endBatch(type);
    }

    // Draws two rope loops around the segment a-b, offset along the normal, plus a short knot tube.
    private static void ring(VertexConsumer consumer, PoseStack.Pose pose, Vec3 a, Vec3 b, Vec3 normal, int light) {
        Vec3 center = a.add(b).scale(.5), axis = b.subtract(a);
        // Drops the normal component so the loop's long axis lies across the normal. ellipse is
        // taken before the fallbacks, so a segment along the normal gives ellipse 0 and a circle
        // of radius 0.13.
        axis = axis.subtract(normal.scale(axis.dot(normal)));
        double ellipse = axis.length() * .5;
        // Fallback axes for a segment parallel to the normal, and then for a normal along z.
        if (axis.lengthSqr() < 1.0E-6) axis = normal.cross(new Vec3(0, 0, 1));
        if (axis.lengthSqr() < 1.0E-6) axis = new Vec3(1, 0, 0);
        axis = axis.normalize();
        Vec3 binormal = normal.cross(axis).normalize();
        for (int copy = 0; copy < 2; copy++) {
            Vec3 previous = null;
            for (int i = 0; i <= 24; i++) {
                double angle = i * Math.PI * 2 / 24, width = .13;
                // The two copies sit ±0.0325 along the normal, with semi-axes ellipse+0.13 and
                // 0.13; a 1-block segment gives 0.63 by 0.13. Point 24 repeats point 0, closing
                // the loop in 24 tubes.
                Vec3 point = center.add(normal.scale((copy - .5) * .065)).add(axis.scale(Math.cos(angle) * (ellipse + width)))
                        .add(binormal.scale(Math.sin(angle) * width));
                if (previous != null) LassoLoopRenderer.tube(consumer, pose, previous, point, light, i, .026F);
                previous = point;
            }
        }
        // The knot sits 0.14 along the binormal and spans 0.18 along the normal, drawn with a
        // larger size argument than the loops.
        Vec3 knot = center.add(binormal.scale(.14));
        LassoLoopRenderer.tube(consumer, pose, knot.subtract(normal.scale(.09)), knot.add(normal.scale(.09)), light, 0, .043F);
    }
}
