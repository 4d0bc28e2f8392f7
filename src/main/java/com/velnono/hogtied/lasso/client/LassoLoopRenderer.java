package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.LassoLoopEntity;
import com.velnono.hogtied.lasso.contact.RopeCollisionQuery;
import com.velnono.hogtied.lasso.contact.RopeCollisionWorld;
import com.velnono.hogtied.lasso.contact.RopeContact;
import com.velnono.hogtied.lasso.contact.RopeContactSolver;
import com.velnono.hogtied.lasso.contact.RopeContactTrace;
import com.velnono.hogtied.lasso.contact.RopePathState;
import com.velnono.hogtied.lasso.contact.RopeWorkBudget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Renders a lasso loop as a procedurally built rope ring plus the tail running back to the
 * owner's hand. Tube quads are emitted into an {@code entityCutoutNoCull} buffer.
 */
public class LassoLoopRenderer extends EntityRenderer<LassoLoopEntity> {

    static final ResourceLocation TEXTURE =
            Hogtied.path("textures/entity/lasso_rope.png");
    /** Tube half-width in blocks. */
    static final float THICKNESS = 0.055F;

    private static final int RING_SEGMENTS = 28;
    private static final int ROPE_SEGMENTS = 20;

    public LassoLoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRender(LassoLoopEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Never culled, because the tail reaches the owner's hand, which can lie well outside this
        // entity's own box.
        return true;
    }

    @Override
    public ResourceLocation getTextureLocation(LassoLoopEntity entity) {
        return TEXTURE;
    }

    @Override
    public void render(LassoLoopEntity entity, float entityYaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        Vec3 center = lerp(entity, partialTick);
        Entity target = entity.target();
        // Captive only with a target and a state other than FLYING and RETURNING; every other
        // branch below depends on this flag.
        boolean captive = target != null && entity.state() != LassoLoopEntity.FLYING
                && entity.state() != LassoLoopEntity.RETURNING;
        Wrap wrap = captive
                ? captiveWrap(entity, target, center, partialTick)
                : new Wrap(center, new Vec3(1, 0, 0), new Vec3(0, 0, 1), 0.6D, 0.6D, 1D);

        // When seated on the body, the synced across axis and body-up orient the ring.
        Vec3 across = entity.neckAcross();
        // The length test keeps a near-zero synced axis from being normalized; the axes from
        // captiveWrap are then kept.
        if (captive && entity.onBody() && across.lengthSqr() > 1.0E-4D) {
            Vec3 t = across.normalize();
            wrap = new Wrap(center, t, entity.bodyUp().cross(t).normalize(), wrap.width, wrap.depth, wrap.exponent);
        }

        // Over the first 5 ticks of a catch the ring drops from the impact point onto the
        // captive, turning from a flat plane into its seated plane.
        float stateAge = entity.clientStateAge(partialTick);
        double drop = captive && !entity.onBody()
                ? LassoHandRenderer.ease(stateAge / 5.0F) : 1.0D;
        // Between ticks 3 and 9 the ring closes from slightly wide to snug.
        double closing = captive && !entity.onBody()
                ? LassoHandRenderer.ease((stateAge - 3.0F) / 6.0F) : 1.0D;
        // Half-size of the open ring; RETURNING uses a smaller one.
        double openSize = entity.state() == LassoLoopEntity.RETURNING ? 0.30D : 0.6D;

        // The ring closes from at most 0.14 wider than the seat, capped at the open size. Seat 0.3
        // at closing 0 gives min(0.6, 0.44) = 0.44, shrinking to 0.3 at closing 1.
        double width = captive ? Mth.lerp(closing, Math.min(openSize, wrap.width + 0.14D), wrap.width) : openSize;
        double depth = captive ? Mth.lerp(closing, Math.min(openSize, wrap.depth + 0.14D), wrap.depth) : openSize;

        if (drop < 1.0D) {
            // Start from a horizontal plane containing u, facing the same side as v.
            Vec3 thrown = new Vec3(-wrap.u.z, 0.0D, wrap.u.x);
            if (thrown.dot(wrap.v) < 0.0D) {
                thrown = thrown.reverse();
            }
            // Move from the impact point to the seat along a small upward arc.
            Vec3 from = entity.clientImpact().lerp(wrap.center, drop);
            // sin(drop * PI) is zero at both ends, so the 0.24 lift peaks at drop 0.5 and the ring
            // lands exactly on the seat.
            Vec3 landing = from.add(0.0D, Math.sin(drop * Math.PI) * 0.24D, 0.0D);
            wrap = new Wrap(landing, wrap.u, thrown.lerp(wrap.v, drop).normalize(), wrap.width, wrap.depth,
                    Mth.lerp(drop, 1.0D, wrap.exponent));
            // Size eases from the open ring toward the seated size.
            width = Mth.lerp(drop, openSize, width);
            depth = Mth.lerp(drop, openSize, depth);
        }

        // Vertices are emitted relative to the entity position, where the pose already sits.
        Vec3 c = wrap.center.subtract(center);
        PoseStack.Pose last = pose.last();

        // Guide points for the tail: the synced pivots in reverse order, then the owner's hand.
        Player roper = entity.owner();
        List<Vec3> guides = new ArrayList<>();
        List<Vec3> controls = captive ? entity.pivots(partialTick) : List.of();
        for (int index = controls.size() - 1; index >= 0; index--) {
            guides.add(controls.get(index).subtract(center));
        }
        if (roper != null) {
            guides.add(LassoHandRenderer.ropeHand(roper, partialTick).subtract(center));
        }
        // With no guides the fallback is u, which puts the knot at angle 0.
        Vec3 firstGuide = guides.isEmpty() ? wrap.u : guides.get(0).subtract(c);
        // The knot sits where the ring points toward the first guide.
        double angle = captive && entity.onBody() ? 0.0D
                : Math.atan2(firstGuide.dot(wrap.v) / depth, firstGuide.dot(wrap.u) / width);
        // The bulge is 0 at closing 0 and 1 and peaks at 0.16 at closing 0.5, so it only shows
        // while the ring closes.
        double bulge = 0.16D * Math.sin(closing * Math.PI);
        Vec3 pull = firstGuide.normalize().scale(bulge);
        // Ripple drops to 15% once the ring is snug, from 0.020 to 0.003.
        double rippleScale = 1.0D - closing * 0.85D;
        double ripple = captive ? 0.020D * rippleScale : 0.020D;
        // A flying loop spins; on a catch the spin winds down as the ring settles.
        double spin = entity.state() == LassoLoopEntity.FLYING ? (entity.tickCount + partialTick) * 0.5D : 0.0D;
        if (captive) {
            // The spin holds the value it had when the state began (tickCount minus state age) and
            // scales to zero as the drop finishes.
            spin = (entity.tickCount + partialTick - stateAge) * 0.5D * (1.0D - drop);
        }

        // A fitted anchor from adaptive binding replaces the ring; only the tail is drawn then.
        Vec3 anchor = captive && !entity.onBody() && target instanceof LivingEntity la
                ? AdaptiveBinding.anchor(la) : null;
        Vec3 prev = null;
        // RING_SEGMENTS + 1 points end at angle + 2 PI, closing on the first point. A non-null
        // anchor skips the whole ring.
        for (int i = 0; anchor == null && i <= RING_SEGMENTS; i++) {
            double a = angle + i * Math.PI * 2D / RING_SEGMENTS;
            Vec3 p = ringPoint(c, wrap, width, depth, a, angle, pull, ripple, spin);
            if (prev != null) {
                tube(vc, last, prev, p, packedLight, i);
            }
            prev = p;
        }

        // The tail runs from the knot through the guides to the owner's hand.
        if (roper != null) {
            // The same ringPoint call with a = angle puts the tail start exactly on the ring.
            Vec3 knot = anchor == null
                    ? ringPoint(c, wrap, width, depth, angle, angle, pull, ripple, spin)
                    : anchor.subtract(center);
            boolean reelingItem = entity.state() == LassoLoopEntity.HOLDING_ITEM && roper == Minecraft.getInstance().player
                    && LassoClient.isAttackDown();
            boolean slack = captive && !entity.isReeling() && !reelingItem && controls.isEmpty();
            // The budget is shared by every collision query this frame; running out throws
            // Exhausted, caught below.
            RopeWorkBudget budget = new RopeWorkBudget(32768, 4096);
            RopeCollisionWorld obstacles = new RopeCollisionWorld(entity.level(), budget);
            try {
                // The straight guide path is kept as long as no segment of it crosses a block.
                Vec3 check = knot.add(center);
                boolean interpolationClear = true;
                for (Vec3 end : guides) {
                    if (obstacles.hit(check, end.add(center)) != null) {
                        interpolationClear = false;
                        break;
                    }
                    check = end.add(center);
                }
                // A free loop keeps its straight guides even when blocked; collisionTube then only
                // drops the buried pieces.
                if (!interpolationClear && captive) {
                    // Otherwise the tail follows contacts fitted around the obstacles.
                    guides.clear();
                    RopePathState fitted = RopeContactSolver.fitPresentation(entity.ropeContactSnapshot(),
                            LassoHandRenderer.ropeHand(roper, partialTick), knot.add(center), obstacles);
                    List<RopeContact> contacts = fitted.contacts();
                    for (int index = contacts.size() - 1; index >= 0; index--) {
                        guides.add(contacts.get(index).position().subtract(center));
                    }
                    guides.add(LassoHandRenderer.ropeHand(roper, partialTick).subtract(center));
                }
                prev = knot;
                int segment = 0;
                for (Vec3 end : guides) {
                    double dist = prev.distanceTo(end);
                    // Two steps per block, between 1 and ROPE_SEGMENTS. For example, 3.2 blocks
                    // gives ceil(6.4) = 7 steps.
                    int steps = Math.max(1, Math.min(ROPE_SEGMENTS, (int) Math.ceil(dist * 2.0D)));
                    // A slack tail sags in a parabola, reduced where it would cut into terrain.
                    double sag = slack ? Math.min(dist * 0.06D, 0.8D) : 0.0D;
                    sag = TerrainRope.clearSag(prev.add(center), end.add(center), sag, steps, obstacles);
                    Vec3 from = prev;
                    for (int i = 1; i <= steps; i++) {
                        double t = (double) i / steps;
                        // 4t(1 - t) is 1 at t = 0.5, so sag is the drop at the midpoint and zero
                        // at both ends.
                        Vec3 point = from.lerp(end, t).subtract(0.0D, sag * 4.0D * t * (1.0D - t), 0.0D);
                        // segment keeps counting across guides, so the texture stays continuous
                        // along the whole tail.
                        collisionTube(vc, last, prev, point, center, packedLight, segment++, obstacles);
                        prev = point;
                    }
                }
                // This is only reached when the whole tail was built without a budget or collision
                // failure.
                RopeContactTrace.record(entity.getUUID(), "presentation", entity.ropeContactSnapshot(), budget);
            } catch (RopeWorkBudget.Exhausted | RopeCollisionWorld.Unknown failure) {
                // The rest of the tail is skipped this frame.
                if (Boolean.getBoolean("hogtied.ropeContacts") && entity.tickCount % 20 == 0) {
                    LogUtils.getLogger().warn("Rope presentation {}: {}", entity.getUUID(), failure.getMessage());
                }
            }
        }
        super.render(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /** Draws a tail segment, leaving out the part that passes through a block. */
    private static void collisionTube(VertexConsumer vc, PoseStack.Pose last, Vec3 a, Vec3 b, Vec3 origin,
                                      int light, int segment, RopeCollisionWorld world) {
        Vec3 start = a.add(origin);
        Vec3 end = b.add(origin);
        AABB hit = world.hit(start, end);
        if (hit == null) {
            tube(vc, last, a, b, light, segment);
            return;
        }
        // The visible piece before the obstacle, then the visible piece after it.
        double enter = RopeCollisionQuery.entry(hit, start, end);
        if (enter > 1.0E-5D && Double.isFinite(enter)) {
            tube(vc, last, a, a.lerp(b, Math.max(0.0D, enter - 1.0E-5D)), light, segment);
        }
        // Querying from the far end finds where the segment leaves the first box hit from that
        // side. Everything between the two hits is left out.
        AABB reverse = world.hit(end, start);
        if (reverse != null) {
            double exit = RopeCollisionQuery.entry(reverse, end, start);
            if (exit > 1.0E-5D && Double.isFinite(exit)) {
                tube(vc, last, b, b.lerp(a, Math.max(0.0D, exit - 1.0E-5D)), light, segment);
            }
        }
    }

    /** Ring placement: center, in-plane axes u and v, half extents, and a superellipse
     * exponent (below 1 squares the ring off). */
    private record Wrap(Vec3 center, Vec3 u, Vec3 v, double width, double depth, double exponent) {
    }

    /**
     * Superellipse point: cos and sin are raised to the exponent with their sign kept. Exponent 1
     * is a plain ellipse; 0.58 turns cos 45° = 0.707 into 0.82, pushing points toward the corners.
     * The bulge weight ((1 + cos(a - knotAngle)) / 2)^3 is 1 at the knot and 0 opposite it. The ripple
     * has three waves per turn.
     */
    private static Vec3 ringPoint(Vec3 c, Wrap wrap, double width, double depth, double a, double knotAngle,
                                  Vec3 pull, double ripple, double spin) {
        double sx = Math.cos(a);
        double sy = Math.sin(a);
        return c.add(wrap.u.scale(width * Math.copySign(Math.pow(Math.abs(sx), wrap.exponent), sx)))
                .add(wrap.v.scale(depth * Math.copySign(Math.pow(Math.abs(sy), wrap.exponent), sy)))
                // Bulge toward the tail around the knot angle.
                .add(pull.scale(Math.pow(0.5D + 0.5D * Math.cos(a - knotAngle), 3.0D)))
                // Small ripple out of the ring plane, shifted by the spin.
                .add(wrap.u.cross(wrap.v).scale(Math.sin((a + spin) * 3.0D) * ripple));
    }

    /**
     * Where the loop sits on a captive: around the synced body axis when seated on the body,
     * otherwise around the neck of known mobs, or a loose oval around the torso as a fallback.
     */
    private static Wrap captiveWrap(LassoLoopEntity entity, Entity target, Vec3 center, float partialTick) {
        Vec3 up = new Vec3(0, 1, 0);
        if (entity.onBody()) {
            // Seated on the synced body-up normal.
            Vec3 n = entity.bodyUp().normalize();
            // A degenerate synced normal falls back to world up.
            if (n.lengthSqr() < 1.0E-4D) {
                n = up;
            }
            // Near vertical the cross product uses z instead of up, so right never collapses to
            // zero.
            Vec3 right = (Math.abs(n.y) > 0.95D ? n.cross(new Vec3(0, 0, 1)) : n.cross(up)).normalize();
            // Just outside the hitbox.
            double seat = target.getBbWidth() * 0.5D + 0.10D;
            return new Wrap(center, right, n.cross(right), seat, seat, 1.0D);
        }
        Vec3 feet = lerp(target, partialTick);
        double half = target.getBbWidth() * 0.5D;
        double bb = target.getBbHeight();
        if (target instanceof LivingEntity living) {
            float torsoYaw = Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot);
            Vec3 forward = Vec3.directionFromRotation(0.0F, torsoYaw);
            Vec3 across = up.cross(forward);
            EntityType<?> type = target.getType();
            // Babies get half the size on top of the entity's own scale.
            double scale = living.getScale() * (living.isBaby() ? 0.5D : 1.0D);

            // Mobs with known necks get their own anchors.
            if (type == EntityType.HORSE || type == EntityType.DONKEY || type == EntityType.MULE) {
                // The ring follows the head yaw (at most 20 degrees off the body) and the view
                // pitch, tilting along the neck. Scale is the height over 1.6.
                scale = target.getBbHeight() / 1.6D;
                float neckYaw = torsoYaw + Mth.clamp(Mth.wrapDegrees(Mth.rotLerp(
                        partialTick, living.yHeadRotO, living.yHeadRot) - torsoYaw), -20.0F, 20.0F);
                Vec3 facing = Vec3.directionFromRotation(0.0F, neckYaw);
                // DEG_TO_RAD converts pitch degrees to radians. The tilt is 0.5 plus pitch,
                // clamped to 0.10 to 1.25.
                double tilt = Mth.clamp(0.5D + living.getViewXRot(partialTick) * Mth.DEG_TO_RAD, 0.10D, 1.25D);
                // neckUp and spine are perpendicular unit vectors, both rotated by the tilt within
                // the plane of facing and up.
                Vec3 neckUp = facing.scale(Math.cos(tilt)).subtract(up.scale(Math.sin(tilt)));
                Vec3 spine = up.scale(Math.cos(tilt)).add(facing.scale(Math.sin(tilt)));
                Vec3 neckAcross = up.cross(facing);
                Vec3 base = feet.add(forward.scale(0.75D * scale)).add(0.0D, 1.25D * scale, 0.0D);
                double slip = 0.25D * scale;
                double neckHalfWidth = 0.31D * scale;
                double neckHalfDepth = 0.16D * scale;
                Vec3 neckCenter = base.add(spine.scale(slip)).subtract(neckUp.scale(0.14D * scale));
                return new Wrap(neckCenter, neckAcross, neckUp, neckHalfDepth, neckHalfWidth, 0.58D);
            }
            if (type == EntityType.PIG) {
                return shortNeck(feet, forward, across, up, scale, 0.56D, 0.74D, 0.28D, 0.27D);
            }
            if (type == EntityType.COW) {
                return shortNeck(feet, forward, across, up, scale, 0.58D, 1.20D, 0.29D, 0.28D);
            }
            if (type == EntityType.SHEEP) {
                return shortNeck(feet, forward, across, up, scale, 0.66D, 1.12D, 0.26D, 0.25D);
            }
            if (type == EntityType.WOLF) {
                return shortNeck(feet, forward, across, up, scale, 0.45D, 0.65D, 0.25D, 0.23D);
            }
            if (type == EntityType.VILLAGER || type == EntityType.WANDERING_TRADER) {
                // Around the neck, slightly forward of the body center.
                return new Wrap(feet.add(forward.scale(0.07D * scale)).add(0.0D, 1.04D * scale, 0.0D), across, forward, 0.52D * scale, 0.32D * scale, 0.42D);
            }
            if (type == EntityType.PILLAGER) {
                // A little higher and narrower than a villager's.
                return new Wrap(feet.add(forward.scale(0.06D * scale)).add(0.0D, 1.06D * scale, 0.0D), across, forward, 0.48D * scale, 0.31D * scale, 0.45D);
            }
            if (Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(living) instanceof LivingEntityRenderer<?, ?> renderer && renderer.getModel() instanceof HumanoidModel) {
                // Humanoid models: the ring starts slightly wide and tightens over 8 ticks.
                double eased = LassoHandRenderer.ease(entity.clientStateAge(partialTick) / 8.0F);
                double throat = bb * 0.58D;
                return new Wrap(feet.add(0.0D, throat, 0.0D), across, forward,
                        Math.max(half, 0.46D * scale) + (1.0D - eased) * 0.08D * scale,
                        0.19D * scale, 0.48D);
            }
            // Any other living entity: a loose oval around the torso.
            return new Wrap(feet.add(0.0D, bb * 0.55D, 0.0D), across, forward, half + 0.04D, Math.max(half, bb * 0.32D) + 0.04D, 0.80D);
        }
        // A non-living target gets a fixed 0.28 circle at 30% of its height.
        return new Wrap(feet.add(0.0D, bb * 0.3D, 0.0D), new Vec3(1, 0, 0), new Vec3(0, 0, 1), 0.28D, 0.28D, 1.0D);
    }

    /** Ring around a short neck, ahead of the body and tilted slightly forward. */
    private static Wrap shortNeck(Vec3 feet, Vec3 forward, Vec3 across, Vec3 up, double s, double fwd, double rise, double hw, double hd) {
        Vec3 c = feet.add(forward.scale(fwd * s)).add(up.scale(rise * s));
        // The second axis is up minus 0.24 forward, about 13.5 degrees off vertical.
        return new Wrap(c, across, up.add(forward.scale(-0.24D)).normalize(), hw * s, hd * s, 0.70D);
    }

    /**
     * Position interpolated between the last and current tick, matching the pose the entity is
     * drawn at.
     */
    private static Vec3 lerp(Entity target, float partialTick) {
        return new Vec3(Mth.lerp(partialTick, target.xOld, target.getX()),
                Mth.lerp(partialTick, target.yOld, target.getY()),
                Mth.lerp(partialTick, target.zOld, target.getZ()));
    }

    static void tube(VertexConsumer vc, PoseStack.Pose last, Vec3 a, Vec3 b, int light, int segment) {
        tube(vc, last, a, b, light, segment, THICKNESS);
    }

    /** Emits a rope segment as two crossed quads; the texture v coordinate cycles every
     * four segments. */
    public static void tube(VertexConsumer vc, PoseStack.Pose last, Vec3 a, Vec3 b, int light, int segment,
                            float thickness) {
        Vec3 axis = b.subtract(a);
        // A near-zero segment is skipped so the axis never normalizes a zero vector.
        if (axis.lengthSqr() < 1.0E-8D) {
            return;
        }
        axis = axis.normalize();
        // For a near-vertical segment the side axis switches to x, so the cross product stays
        // non-degenerate.
        Vec3 side = Math.abs(axis.y) > 0.95D ? new Vec3(1, 0, 0) : axis.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 up = axis.cross(side).normalize();
        // The texture repeats every four segments. Segment 5 uses v 0.25 to 0.5.
        float v0 = (segment % 4) * 0.25F;
        float v1 = v0 + 0.25F;
        // Two perpendicular quads keep the rope visible from any side; the no-cull type draws both
        // faces.
        quad(vc, last, a, b, side.scale(thickness), up, light, v0, v1);
        quad(vc, last, a, b, up.scale(thickness), side, light, v0, v1);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose last, Vec3 a, Vec3 b, Vec3 offset, Vec3 normal, int light, float v0, float v1) {
        vertex(vc, last, a.add(offset), normal, light, 0.0F, v0);
        vertex(vc, last, a.subtract(offset), normal, light, 1.0F, v0);
        vertex(vc, last, b.subtract(offset), normal, light, 1.0F, v1);
        vertex(vc, last, b.add(offset), normal, light, 0.0F, v1);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose last, Vec3 p, Vec3 normal,
                               int light, float u, float v) {
        vc.addVertex(last, (float) p.x, (float) p.y, (float) p.z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(last, (float) normal.x, (float) normal.y, (float) normal.z);
    }
}
