/*
 * Draws the held lasso on the client. In first person it cancels the normal hand render while the
 * main hand holds the lasso, redraws both arms posed by raise progress, wind ticks and thrown
 * state, and strings the rope between the two fists. In third person it reads both hands from the
 * player model and draws the same rope. drawHeldRope joins a hanging or spinning loop at the right
 * hand, a sagging span to the left hand, and a coil hanging from the left hand. The hand positions
 * from each frame are cached (the first-person fist in view space, third-person samples per
 * player), and ropeHand reads them to anchor the rope, falling back to an estimate from the body
 * pose.
 */
package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.lasso.HogtiedRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders the held lasso: first-person arms and rope, the third-person rope,
 * and the coiled item.
 */
public final class LassoHandRenderer {
    /** Reference FOV the first-person hands are drawn at. */
    private static final double HAND_FOV = 70.0;
    /**
     * Height the spinning loop rises above the first-person hand, applied through ease((wind - 8)
     * / 5), so it is zero until wind 8 and full from wind 13.
     */
    private static final double FIRST_PERSON_WINDING_LIFT = 0.45;
    /**
     * One motion state for the local player's first-person rope; third-person players each get
     * their own in THIRD_PERSON_ROPES.
     */
    private static final HeldRopeMotion FIRST_PERSON_ROPE = new HeldRopeMotion();
    /**
     * Weak keys let a player's motion state go once nothing else holds that player.
     */
    private static final Map<Player, HeldRopeMotion> THIRD_PERSON_ROPES =
            new WeakHashMap<>();

    private LassoHandRenderer() {
    }

    /**
     * Starts at HAND_FOV so the rescale in rememberFist is 1 until an FOV event arrives.
     */
    private static double worldFov = HAND_FOV;

    /** Record the live world FOV so the rope's first-person hand can be re-projected at the constant hand FOV. */
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Only events reporting the configured FOV update the value; the others leave the last
        // recorded one in place.
        if (event.usedConfiguredFov()) {
            worldFov = event.getFOV();
        }
    }

    /**
     * Replaces both hand passes with custom arms and rope while the lasso is selected; each early
     * exit that stops drawing the fist clears fistView so ropeHand cannot use a stale first-person
     * fist.
     */
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            fistView = null;
            return;
        }

        if (!selected(mc.player)) {
            fistView = null;
            return;
        }

        // Cancelled for both hands, so the off-hand pass is also suppressed; only the main-hand
        // pass below draws both arms.
        event.setCanceled(true);

        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (mc.player.isInvisible()) {
            fistView = null;
            return;
        }

        LocalPlayer player = mc.player;
        float pt = event.getPartialTick();
        float wind = LassoClient.windTicksOf(player, pt);
        boolean thrown = LassoClient.loopOf(player) != null;
        float raise = raiseProgress(player, pt);
        // Only the right arm follows raise, wind and throw; the left arm is drawn in its neutral
        // pose.
        Vec3 rightHand = renderArm(event, HumanoidArm.RIGHT, raise, wind, thrown);
        Vec3 leftHand = renderArm(event, HumanoidArm.LEFT, 0.0F, 0.0F, false);
        rememberFist(new Vector3f((float) rightHand.x, (float) rightHand.y, (float) rightHand.z));

        // View-space axes: the camera looks down -Z, with +X to the right and +Y up.
        Vec3 viewForward = new Vec3(0.0, 0.0, -1.0);
        Vec3 screenRight = new Vec3(1.0, 0.0, 0.0);
        Vec3 screenUp = new Vec3(0.0, 1.0, 0.0);
        VertexConsumer vc = event.getMultiBufferSource()
                .getBuffer(RenderType.entityCutoutNoCull(LassoLoopRenderer.TEXTURE));
        // torsoFront is 0.0 here because the torso clamp in drawHeldRope only applies in third
        // person.
        drawHeldRope(vc, event.getPoseStack().last(), rightHand, leftHand,
                viewForward, screenRight, screenUp, 1.0, raise, wind, player.tickCount + pt,
                event.getPackedLight(), LassoLoopRenderer.THICKNESS, true, thrown, FIRST_PERSON_ROPE, 0.0);
    }

    /**
     * Poses and draws one arm, then returns its fist position in the space of the pose as it was
     * on entry.
     */
    private static Vec3 renderArm(RenderHandEvent event, HumanoidArm arm, float raise,
                                  float wind, boolean thrown) {
        Minecraft mc = Minecraft.getInstance();
        PoseStack pose = event.getPoseStack();
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        // Inverse of the entry matrix, so the fist can be expressed relative to the caller's pose
        // instead of the arm's transformed pose.
        Matrix4f rootInverse = new Matrix4f(pose.last().pose()).invert();
        pose.pushPose();

        LocalPlayer player = mc.player;
        PlayerRenderer renderer = (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(player);
        ModelPart modelArm = arm == HumanoidArm.RIGHT
                ? renderer.getModel().rightArm
                : renderer.getModel().leftArm;
        float equip = event.getEquipProgress();
        // Walking swing signed by side, so the two arms swing in opposite directions.
        float strideSwing = Mth.cos(player.walkAnimation.position(event.getPartialTick()) * 0.6662F)
                * player.walkAnimation.speed(event.getPartialTick()) * side;

        // Equip progress drops the arm by up to 0.2, and raising pulls it forward by up to 0.1.
        pose.translate(side * 0.49F, -0.79F - 0.2F * equip, -0.62F - 0.1F * raise);
        // Orbit is 0 until wind 8 and 1 from wind 13; at wind 10.5, (10.5 - 8) / 5 = 0.5 eases to
        // 0.5.
        float orbit = ease((wind - 8.0F) / 5.0F);
        // A single sine bump over the windup that peaks at wind 4, adding up to 10 degrees of
        // pitch.
        float toss = wind > 0.0F && wind < 8.0F
                ? Mth.sin(Mth.PI * wind / 8.0F) : 0.0F;
        float angle = spinAngle(wind);
        /* While the loop is thrown out and attack is held, the forearm tugs rhythmically. */
        float tug = thrown && LassoClient.isAttackDown()
                ? 6.0F * Mth.sin((player.tickCount + event.getPartialTick()) * 0.9F) : 0.0F;
        // Pitch lerps from the lowered 119 degrees plus stride to 172 degrees raised, or to 121
        // degrees plus tug when thrown; at raise 0.5, not thrown and standing still, it is 145.5
        // degrees.
        pose.mulPose(Axis.XP.rotationDegrees(Mth.lerp(raise,
                119.0F + strideSwing * 11.0F, thrown ? 121.0F + tug : 172.0F)
                + 10.0F * toss + 5.0F * orbit * Mth.sin(angle)));
        pose.mulPose(Axis.ZP.rotationDegrees(side * -5.0F + 6.0F * orbit * Mth.cos(angle)));
        pose.mulPose(Axis.ZP.rotationDegrees(180.0F));

        boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
        // Slim arms use a 2.5-pixel pivot drop instead of 2.0.
        float pivotY = slim ? 2.5F : 2.0F;
        pose.translate(side * 5.0F / 16.0F, -pivotY / 16.0F, 0.0F);
        if (arm == HumanoidArm.RIGHT) {
            renderer.renderRightHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        } else {
            renderer.renderLeftHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        }

        // Applies the model arm's own transform so the fist point moves with the drawn arm.
        modelArm.translateAndRotate(pose);
        // The fist point is in arm-local units; it is carried out to the current pose and then
        // back into the entry space through rootInverse.
        Vector3f fist = rootInverse.transformPosition(
                pose.last().pose().transformPosition(
                        new Vector3f(0.06F * side, 0.56F, -0.17F)));
        pose.popPose();
        return new Vec3(fist.x(), fist.y(), fist.z());
    }

    public static boolean selected(Player player) {
        return player.getMainHandItem().is(HogtiedRegistry.LASSO.get());
    }

    /** Raise progress of the held lasso (0 lowered, 1 raised). */
    public static float raiseProgress(Player player, float partialTick) {
        // Reaches 1 after 7 ticks of use; at 3.5 ticks, 3.5 / 7 = 0.5 eases to 0.5.
        return LassoClient.isRaised(player) ? ease((player.getTicksUsingItem() + partialTick) / 7.0F) : 0.0F;
    }

    /** Smoothstep over [0, 1]. */
    static float ease(float t) {
        t = Mth.clamp(t, 0.0F, 1.0F);
        // Smoothstep has zero slope at both ends; for t = 0.25 it gives 0.0625 * 2.5 = 0.15625.
        return t * t * (3.0F - 2.0F * t);
    }

    /** Last rendered third-person hand, relative to the player, and the tick it was sampled on. */
    private record HandSample(Vec3 offset, int tick) {
    }

    /**
     * Per-player third-person hand samples, weakly keyed; ropeHand reads them.
     */
    private static final Map<Player, HandSample> HANDS =
            new WeakHashMap<>();

    /** Draws the held rope on a third-person player model and records its hand position. */
    public static void renderThirdPerson(Player player, HumanoidModel<?> model, PoseStack pose,
                                         MultiBufferSource buffers, int light) {
        // This callback receives no partial tick, so it is read from the game timer.
        float pt = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        Matrix4f rootInverse = new Matrix4f(pose.last().pose()).invert();
        Vec3 rightHand = modelHand(model, pose, rootInverse, HumanoidArm.RIGHT);
        Vec3 leftHand = modelHand(model, pose, rootInverse, HumanoidArm.LEFT);

        /* Store the hand as a player-relative world offset for ropeHand. */
        Vector3f handWorld = pose.last().pose().transformPosition(
                new Vector3f((float) rightHand.x, (float) rightHand.y, (float) rightHand.z));
        // The transformed hand is relative to the camera, so adding the camera position gives a
        // world point, and subtracting the player position turns it into an offset that still
        // applies after the player moves.
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // The tick is stored so ropeHand can reject samples more than one tick old.
        HANDS.put(player, new HandSample(
                camera.add(handWorld.x, handWorld.y, handWorld.z).subtract(player.position()),
                player.tickCount));

        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(LassoLoopRenderer.TEXTURE));
        // Model-space axes as passed here: forward is -Z, right is -X and up is -Y.
        drawHeldRope(vc, pose.last(), rightHand, leftHand,
                new Vec3(0.0, 0.0, -1.0), new Vec3(-1.0, 0.0, 0.0), new Vec3(0.0, -1.0, 0.0),
                1.0, raiseProgress(player, pt), LassoClient.windTicksOf(player, pt),
                player.tickCount + pt, light, LassoLoopRenderer.THICKNESS, false, LassoClient.loopOf(player) != null,
                THIRD_PERSON_ROPES.computeIfAbsent(player, p -> new HeldRopeMotion()),
                AdaptiveBinding.torsoFront(model.body));
    }

    /**
     * Returns the point at the tip of the held-item transform for one arm, expressed in the space
     * given by rootInverse.
     */
    private static Vec3 modelHand(ArmedModel model, PoseStack pose, Matrix4f rootInverse,
                                  HumanoidArm arm) {
        pose.pushPose();
        model.translateToHand(arm, pose);
        Vector3f hand = rootInverse.transformPosition(
                pose.last().pose().transformPosition(new Vector3f(0.0F, 0.53F, -0.135F)));
        pose.popPose();
        return new Vec3(hand.x(), hand.y(), hand.z());
    }

    private static void drawHeldRope(VertexConsumer vc, PoseStack.Pose pose,
                                     Vec3 rightHand, Vec3 leftHand,
                                     Vec3 forward, Vec3 right, Vec3 up,
                                     double scale, float raise, float wind, float time,
                                     int light, float thickness, boolean firstPerson,
                                     boolean thrown, HeldRopeMotion motion,
                                     double torsoFront) {
        // Updated first, because the loop, slack and coil directions read below come from this
        // state.
        motion.update(rightHand, leftHand, forward, right, up, time, wind, raise, firstPerson, thrown);
        // The held loop is drawn only while no loop is thrown.
        if (!thrown) {
            // The first-person knot sits forward and to the left of the hand; in third person the
            // offset grows with raise, so at raise 0 the knot sits on the hand.
            Vec3 lead = firstPerson
                    ? forward.scale(0.17).subtract(right.scale(0.12))
                    : right.scale(0.12 * raise).add(forward.scale(0.09 * raise));
            Vec3 knot = rightHand.add(lead);
            LassoLoopRenderer.tube(vc, pose, rightHand, knot, light, 0, thickness);
            drawHeldLoop(vc, pose, knot, motion.loopDirection(), forward, right, up,
                    scale, wind, light, thickness, firstPerson);
        }

        // In third person, raising moves the span start forward by up to 0.14, and a short tube
        // bridges the hand to it.
        Vec3 spanStart = firstPerson ? rightHand : rightHand.add(forward.scale(0.14 * raise));
        LassoLoopRenderer.tube(vc, pose, rightHand, spanStart, light, 0, thickness);
        Vec3 span = leftHand.subtract(spanStart);
        double separation = span.length();
        Vec3 along = span.normalize();
        Vec3 slack = motion.slackDirection();
        // Only the part of the slack perpendicular to the span is kept, so the sag pushes the rope
        // away from the straight line between the hands.
        Vec3 bend = slack.subtract(along.scale(slack.dot(along))).normalize();
        // Rope length between the hands; separations at or beyond it draw a straight span.
        double length = firstPerson ? 0.97 : 1.06;
        double sag = spanSag(separation, length);

        Vec3 previous = spanStart;
        // 32 segments; 4t(1 - t) is 1 at t = 0.5, so the full sag lands at the middle of the span
        // and none at either hand.
        for (int i = 1; i <= 32; i++) {
            double t = i / 32.0;
            double forwardDrape = firstPerson ? 0.0 : 0.12 * raise * Math.sin(Math.PI * t);
            Vec3 point = spanStart.lerp(leftHand, t)
                    .add(bend.scale(sag * 4.0 * t * (1.0 - t)))
                    .add(forward.scale(forwardDrape));
            /* Third-person: keep the span in front of the torso. */
            if (!firstPerson) {
                // Pushes a point forward only when it lies behind torsoFront, weighted by sin(πt)
                // so the ends stay on the hands.
                point = point.add(forward.scale(
                        Math.max(0.0, torsoFront - point.dot(forward)) * Math.sin(Math.PI * t)));
            }
            LassoLoopRenderer.tube(vc, pose, previous, point, light, i, thickness);
            previous = point;
        }

        Vec3 down = motion.coilDirection();
        Vec3 coilSide = forward.scale(0.94).add(right.scale(0.34));
        // The coil's sideways axis is the forward-right mix with its component along down removed.
        Vec3 coilAcross = coilSide.subtract(down.scale(coilSide.dot(down))).normalize();
        Vec3 coilDepth = down.cross(coilAcross).normalize();
        // Flipped so the depth axis always points away from the right axis.
        if (coilDepth.dot(right) > 0.0) {
            coilDepth = coilDepth.reverse();
        }
        // The coil hangs along the motion's down direction, because down.reverse() is passed as up
        // and drawCoil subtracts along up.
        drawCoil(vc, pose, leftHand, coilDepth, coilAcross, down.reverse(), scale,
                light, thickness, Vec3.ZERO);
    }

    /** Midpoint sag of a parabolic span of the given length, found by bisection. */
    private static double spanSag(double distance, double length) {
        // A taut span has no sag; when the hands coincide, half the rope hangs on each side.
        if (distance >= length) return 0.0;
        if (distance < 0.0001) return length * 0.5;
        double low = 0.0;
        double high = length * 0.5;
        // Ten halvings narrow the interval to length / 2048.
        for (int i = 0; i < 10; i++) {
            double sag = (low + high) * 0.5;
            double slope = 4.0 * sag / distance;
            double root = Math.sqrt(1.0 + slope * slope);
            // Arc length of a parabola with midpoint sag h over chord d, using slope s = 4h/d: d/2
            // * (√(1 + s²) + asinh(s)/s), with the log term equal to asinh(s). Arc length grows
            // with sag, so bisecting keeps the target length between low and high.
            double arcLength = distance * 0.5 * (root + Math.log(slope + root) / slope);
            if (arcLength > length) {
                high = sag;
            } else {
                low = sag;
            }
        }
        return (low + high) * 0.5;
    }

    private static void drawCoil(VertexConsumer vc, PoseStack.Pose pose, Vec3 grip,
                                 Vec3 forward, Vec3 right, Vec3 up, double scale,
                                 int light, float thickness, Vec3 drape) {
        // Three turns in 66 segments (22 per turn): 0.22 * scale to each side, dropping up to 0.56
        // * scale below the grip where 1 - cos peaks at 2, and advancing 0.12 * scale along
        // forward so the turns stay apart.
        Vec3 prev = grip;
        for (int i = 1; i <= 66; i++) {
            double t = i / 66.0;
            double angle = t * Math.PI * 6.0;
            Vec3 point = grip.add(right.scale(Math.sin(angle) * 0.22 * scale))
                    .subtract(up.scale((1.0 - Math.cos(angle)) * 0.28 * scale))
                    .add(forward.scale(t * 0.12 * scale))
                    .add(drape.scale((1.0 - Math.cos(angle)) * 0.5));
            LassoLoopRenderer.tube(vc, pose, prev, point, light, i, thickness);
            prev = point;
        }
    }

    public static void renderCoiledItem(PoseStack pose, MultiBufferSource buffers, int light) {
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(LassoLoopRenderer.TEXTURE));
        // The item coil uses fixed axes at a 1.2 scale.
        drawCoil(vc, pose.last(), new Vec3(0.0, 0.3, -0.06),
                new Vec3(0.0, 0.0, 1.0), new Vec3(1.0, 0.0, 0.0), new Vec3(0.0, 1.0, 0.0),
                1.2, light, LassoLoopRenderer.THICKNESS, Vec3.ZERO);
    }

    /** The local player's rope hand in view space, recorded while rendering the first-person hand. */
    private static Vector3f fistView;

    /**
     * World position of the rope hand: the first-person fist, the last
     * third-person sample, or an estimate from the body pose.
     */
    public static Vec3 ropeHand(Player owner, float pt) {
        Minecraft mc = Minecraft.getInstance();
        // The first-person fist applies only to the local player while it is the camera entity,
        // the view is first person and a fist was recorded.
        if (owner == mc.player && mc.getCameraEntity() == owner
                && mc.options.getCameraType().isFirstPerson() && fistView != null) {
            Camera camera = mc.gameRenderer.getMainCamera();
            // The view-space fist is rotated by the camera orientation into a world offset from
            // the camera.
            Vector3f world = camera.rotation().transform(new Vector3f(fistView));
            return camera.getPosition().add(world.x(), world.y(), world.z());
        }
        HandSample sample = HANDS.get(owner);
        // A sample counts as recent when its tick is within one of the player's current tick, in
        // either direction.
        if (sample != null && Math.abs(owner.tickCount - sample.tick) <= 1) {
            return owner.position().add(sample.offset);
        }
        /* No recent sample: estimate the hand from the body pose. */
        return thirdPersonHand(owner, pt, LassoClient.loopOf(owner) == null);
    }

    private static Vec3 thirdPersonHand(Player player, float pt, boolean overhead) {
        float bodyYaw = Mth.lerp(pt, player.yBodyRotO, player.yBodyRot) * Mth.DEG_TO_RAD;
        // Proportions scale with hitbox height relative to 1.8.
        double scale = player.getBbHeight() / 1.8;
        Vec3 right = new Vec3(-Mth.cos(bodyYaw), 0.0, -Mth.sin(bodyYaw));
        Vec3 forward = new Vec3(-Mth.sin(bodyYaw), 0.0, Mth.cos(bodyYaw));
        Vec3 feet = new Vec3(Mth.lerp(pt, player.xOld, player.getX()),
                Mth.lerp(pt, player.yOld, player.getY()),
                Mth.lerp(pt, player.zOld, player.getZ()));
        double shoulderHeight = (player.isCrouching() ? 1.08 : 1.29) * scale;
        Vec3 shoulder = feet.add(right.scale(0.31 * scale)).add(0, shoulderHeight, 0);
        // With no loop thrown the arm points mostly up, tilted a quarter toward forward; otherwise
        // it points along the look direction.
        Vec3 dir = overhead
                ? new Vec3(0.0, 1.0, 0.0).add(forward.scale(0.25)).normalize()
                : player.getViewVector(pt);
        return shoulder.add(dir.scale(0.62 * scale));
    }

    private static void drawHeldLoop(VertexConsumer vc, PoseStack.Pose pose, Vec3 grip,
                                     Vec3 radial, Vec3 forward, Vec3 right, Vec3 up,
                                     double scale, float wind, int light, float thickness,
                                     boolean firstPerson) {
        Vec3 previous = null;
        Vec3 knot = null;
        // 49 points from angle 0 to 2π; the last equals the first, which closes the loop, and the
        // first point is kept as the knot.
        for (int i = 0; i <= 48; i++) {
            double angle = i * Math.PI * 2.0 / 48.0;
            Vec3 point = grip.add(heldLoopOffset(wind, angle, radial, forward, right, up).scale(scale))
                    .add(up.scale(firstPerson
                            ? FIRST_PERSON_WINDING_LIFT * scale * ease((wind - 8.0F) / 5.0F) : 0.0));
            if (previous != null) {
                LassoLoopRenderer.tube(vc, pose, previous, point, light, i, thickness);
            } else {
                knot = point;
            }
            previous = point;
        }
        // Joins the grip to the loop's first point.
        LassoLoopRenderer.tube(vc, pose, grip, knot, light, 0, thickness);
    }

    /**
     * Offset from the grip to the held-loop point at `angle`, blending the
     * hanging loop into the winding loop over the first four wind ticks.
     */
    static Vec3 heldLoopOffset(float wind, double angle, Vec3 radial, Vec3 forward, Vec3 right, Vec3 up) {
        Vec3 tossRight = tossAcross(radial, right);
        // The hanging loop reaches 0.68 along radial at angle π, opposite the grip, and 0.235 to
        // each side.
        Vec3 hanging = radial.scale((1.0 - Math.cos(angle)) * 0.34)
                .add(tossRight.scale(Math.sin(angle) * 0.235));
        // Blends fully into the winding loop by wind 4.
        return hanging.lerp(heldLoopPoint(wind, angle, forward, right, up),
                ease(wind / 4.0F));
    }

    /**
     * A point on the winding loop: the windup swing for the first eight ticks,
     * then the spin in a slightly tilted plane above the hand.
     */
    static Vec3 heldLoopPoint(float wind, double angle, Vec3 forward, Vec3 right, Vec3 up) {
        // Blend is 0 during the windup and 1 from wind 13.
        double blend = ease((wind - 8.0F) / 5.0F);
        double progress = Mth.clamp(wind / 8.0, 0.0, 1.0);
        // Cubic from the hanging phase to the spin's start phase, ending at the spin's rate (0.72 per tick over 8 ticks).
        double start = -Math.PI * 0.5;
        double sweep = Math.PI;
        double endRate = 5.76;
        // With s = sweep and e = endRate, the cubic is start at progress 0 and start + s at
        // progress 1 ((3s - e) + (e - 2s) = s), with end slope 2(3s - e) + 3(e - 2s) = e = 0.72 *
        // 8. At wind 8 the spin branch gives spinAngle 0 + π/2 = start + sweep, so the phase is
        // continuous.
        double phase = wind < 8.0F
                ? start + (3.0 * sweep - endRate) * progress * progress
                + (endRate - 2.0 * sweep) * progress * progress * progress
                : spinAngle(wind) + Math.PI * 0.5;
        // Radius grows from 0.34 to 0.5 as the spin takes over.
        double radius = Mth.lerp(blend, 0.34, 0.5);
        // The spin plane tilts up by up to 0.2 radians.
        Vec3 planeForward = forward.scale(Math.cos(0.2 * blend)).add(up.scale(Math.sin(0.2 * blend)));
        Vec3 normal = right.cross(planeForward).normalize();
        // The center moves from in front of and to the right of the grip to 0.3 above it as blend
        // rises.
        Vec3 center = forward.scale(0.34 * (1.0 - blend))
                .add(right.scale(0.4 * ease((float) progress) * (1.0 - blend)))
                .add(up.scale(0.3 * blend));
        double a = phase + angle;
        // Third and fifth harmonic wobble only once blend is above 0.
        double r = radius * (1.0 + blend * (0.07 * Math.sin(3.0 * a + wind * 0.25)
                + 0.04 * Math.sin(5.0 * a - wind * 0.4)));
        return center.add(right.scale(Math.cos(a) * r))
                .add(planeForward.scale(Math.sin(a) * r))
                .add(normal.scale(blend * 0.05 * Math.sin(2.0 * a + wind * 0.3)));
    }

    /** The right axis with its component along the radial direction removed. */
    static Vec3 tossAcross(Vec3 radial, Vec3 right) {
        return right.subtract(radial.scale(right.dot(radial))).normalize();
    }

    /** Spin angle after the eight windup ticks. */
    static float spinAngle(float wind) {
        // No spin before wind 8, then 0.72 radians per tick; wind 10 gives 1.44.
        return Math.max(0.0F, wind - 8.0F) * 0.72F;
    }

    /** Rescales the view-space fist from the hand FOV to the world FOV and stores it. */
    private static void rememberFist(Vector3f fistInViewSpace) {
        // Perspective scales x and y by the tangent of half the FOV, so only x and y are rescaled;
        // a world FOV of 90 against the hand FOV of 70 gives k = 1 / tan 35° ≈ 1.43.
        double k = Math.tan(Math.toRadians(worldFov) / 2.0)
                / Math.tan(Math.toRadians(HAND_FOV) / 2.0);
        fistView = new Vector3f((float) (fistInViewSpace.x() * k), (float) (fistInViewSpace.y() * k), fistInViewSpace.z());
    }
}
