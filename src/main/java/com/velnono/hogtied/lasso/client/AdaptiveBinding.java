/*
 * Draws a rope ring around the arms and torso of a posed vanilla zombie or skeleton model held by
 * a lasso loop, with a small knot loop at the front, and records where that knot lies in the
 * world. The ring is built by slicing the posed cubes of both arms and the body at one model
 * height and taking the convex hull of the points in x and z. That hull is padded outward by rope
 * thickness and clearance and hulled again. Contours are cached by the three parts' poses and cube
 * lists per part, so unchanged poses skip the slicing; anchor reads the knot offset that render
 * stored.
 */
package com.velnono.hogtied.lasso.client;

import com.velnono.hogtied.lasso.LassoLoopEntity;
import com.velnono.hogtied.lasso.contact.RopeContactTrace;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Rendered Lasso curves that conform to actual bind poses. Generation is cached;
 * stable model poses reapply cached samples only.
 */
public final class AdaptiveBinding {
    /**
     * Size bound for both caches: a full contour cache evicts one entry, a full geometry cache is
     * emptied.
     */
    private static final int LIMIT = 256;
    private static final Map<ModelPart, List<ModelPart.Cube>> GEOMETRY = new WeakHashMap<>();
    /**
     * Access-ordered, so the first key in iteration is the least recently used one.
     */
    private static final Map<FitKey, List<Vec3>> CONTOURS = new LinkedHashMap<>(32, 0.75F, true);
    /**
     * Per entity, the knot's offset from the entity position and the tick it was recorded on.
     */
    private static final Map<LivingEntity, Anchor> ANCHORS = new WeakHashMap<>();
    /**
     * When the system property is true, the counters below accumulate for stats; otherwise they
     * stay zero.
     */
    private static final boolean DEBUG = Boolean.getBoolean("hogtied.ropeProfile");
    private static long geometryHits, geometryMisses, contourHits, contourMisses, generationNanos, updateNanos, segments;
    /**
     * A part's cube list plus its position, rotation and scale; equal poses give equal keys, which
     * lets a stable pose reuse a contour.
     */
    private record PartPose(List<ModelPart.Cube> cubes, float x, float y, float z,
        float rx, float ry, float rz, float sx, float sy, float sz) {
        static PartPose of(ModelPart part) {
            return new PartPose(geometry(part), part.x, part.y, part.z,
                part.xRot, part.yRot, part.zRot, part.xScale, part.yScale, part.zScale);
        }
    }
    /**
     * Keys a contour by both arm poses, the body pose and the slice height.
     */
    private record FitKey(PartPose right, PartPose left, PartPose body, double height) {}
    private record Anchor(Vec3 point, int tick) {}

    private AdaptiveBinding() {}

    public static void clear() {
        GEOMETRY.clear(); CONTOURS.clear(); ANCHORS.clear(); TerrainRope.clear();
        RopeContactTrace.clear();
    }

    public static String stats() {
        return "geometry=" + geometryHits + "/" + geometryMisses
                + " contours=" + contourHits + "/" + contourMisses + " entries=" + GEOMETRY.size()
                + "/" + CONTOURS.size() + " generationNs=" + generationNanos
                + " updateNs=" + updateNanos + " segments=" + segments;
    }

    /**
     * Gives the knot's world position only if it was recorded within one tick of the entity's
     * current tickCount; stored at tick 100, it answers at 99 to 101 and gives null at 102.
     */
    public static Vec3 anchor(LivingEntity entity) {
        Anchor anchor = ANCHORS.get(entity);
        return anchor == null || Math.abs(entity.tickCount - anchor.tick) > 1
            ? null : entity.position().add(anchor.point);
    }

    public static void render(LivingEntity entity, HumanoidModel<?> model, float partialTick,
                              PoseStack pose, MultiBufferSource buffers, int light) {
        LassoLoopEntity loop = LassoClient.captiveLoop(entity);
        // Only vanilla humanoid models on vanilla, adult, unmounted zombies and skeletons whose
        // loop is not on the body are drawn; everything else returns before any buffer is
        // requested.
        if (!model.getClass().getName().startsWith("net.minecraft.client.model.")
                || loop == null || loop.onBody()
                || !entity.getType().builtInRegistryHolder().key().location().getNamespace().equals("minecraft")
                || entity.isBaby() || entity.isPassenger()
                || !(entity instanceof Zombie || entity instanceof AbstractSkeleton)) return;

        long start = DEBUG ? System.nanoTime() : 0L;
        VertexConsumer chain = buffers.getBuffer(RenderType.entityCutoutNoCull(LassoLoopRenderer.TEXTURE));
        List<Vec3> torso = fit(model, 0.59D);
        // fit gives an empty list when the slices produce fewer than three points.
        if (torso.size() < 3) return;
        for (int i = 0; i < torso.size(); i++) {
            // The modulo closes the ring by joining the last point back to the first.
            LassoLoopRenderer.tube(chain, pose.last(), torso.get(i), torso.get((i + 1) % torso.size()), light, i);
            if (DEBUG) segments++;
        }
        if (torso != null) {
            // The knot sits at the contour point with the smallest z.
            Vec3 knot = torso.stream().min(Comparator.comparingDouble(value -> value.z)).orElseThrow();
            Vector3f rendered = pose.last().pose().transformPosition(new Vector3f((float)knot.x, (float)knot.y, (float)knot.z));
            Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
            // The knot is transformed by the current pose, made absolute by adding the camera
            // position, and stored as an offset from the entity so anchor can rebuild it later.
            ANCHORS.put(entity, new Anchor(camera.add(rendered.x, rendered.y, rendered.z).subtract(entity.position()), entity.tickCount));
            Vec3 from = knot;
            // Sixteen steps of π/8 trace a full ellipse 0.08 wide and 0.14 tall at i = 8, starting
            // from the knot, set 0.025 along -z, and closing at that offset.
            for (int i = 1; i <= 16; i++) {
                double angle = Math.PI * i / 8.0D;
                Vec3 to = knot.add(0.080D * Math.sin(angle), 0.070D * (1.0D - Math.cos(angle)), -0.025D);
                LassoLoopRenderer.tube(chain, pose.last(), from, to, light, i); from = to;
            }
        }
        if (DEBUG) updateNanos += System.nanoTime() - start;
    }

    private static List<Vec3> fit(HumanoidModel<?> model, double localY) {
        // The key is rebuilt from current poses on every call; only a miss runs the slicing below.
        FitKey key = new FitKey(PartPose.of(model.rightArm), PartPose.of(model.leftArm),
            PartPose.of(model.body), localY);
        List<Vec3> contour = CONTOURS.get(key);
        if (contour == null) {
            if (DEBUG) contourMisses++;
            long started = DEBUG ? System.nanoTime() : 0L;
            List<Vec3> cross = new ArrayList<>();
            for (ModelPart part : List.of(model.rightArm, model.leftArm, model.body)) {
                // Slices at localY and 0.055 above and below are all projected onto localY,
                // widening the outline to cover a band rather than one plane.
                for (double layer : new double[] {-0.055F, 0.0D, 0.055F}) {
                    List<Vec3> section = new ArrayList<>(); slice(part, localY + layer, section);
                    for (Vec3 point : section) cross.add(new Vec3(point.x, localY, point.z));
                }
            }
            // Too few points for a ring returns empty without caching, so the next call slices
            // again.
            if (cross.size() < 3) return List.of();
            List<Vec3> padded = new ArrayList<>();
            // Read on every miss; a negative value becomes zero and an unparseable one throws
            // NumberFormatException. It is not part of the key, so cached contours keep the value
            // they were built with.
            double clearance = Math.max(0.0D, Double.parseDouble(System.getProperty("hogtied.bindingClearance", "0.012")));
            double expansion = LassoLoopRenderer.THICKNESS + clearance + 0.002D;
            // Ringing each hull vertex with 16 points at the expansion radius and hulling again
            // pushes the outline outward by that distance with rounded corners.
            for (Vec3 point : hull(cross)) {
                for (int i = 0; i < 16; i++) {
                    double angle = Math.PI * i / 8.0D;
                    padded.add(point.add(Math.cos(angle) * expansion, 0.0D, Math.sin(angle) * expansion));
                }
            }
            contour = List.copyOf(hull(padded));
            // Evicts the least recently used contour once LIMIT is reached.
            if (CONTOURS.size() >= LIMIT) CONTOURS.remove(CONTOURS.keySet().iterator().next());
            CONTOURS.put(key, contour);
            if (DEBUG) generationNanos += System.nanoTime() - started;
        } else if (DEBUG) contourHits++;
        return contour;
    }

    /**
     * Model units are sixteenths of a block: a cube minZ of -4 with body.z 0 gives 4/16 = 0.25,
     * plus thickness and 0.012; cubes entirely behind the origin leave the base at 0.
     */
    static double torsoFront(ModelPart body) {
        double front = 0.0D;
        for (ModelPart.Cube cube : geometry(body)) front = Math.max(front, -(cube.minZ + body.z) / 16.0D);
        return front + LassoLoopRenderer.THICKNESS + 0.012D;
    }

    private static List<ModelPart.Cube> geometry(ModelPart part) {
        List<ModelPart.Cube> cubes = GEOMETRY.get(part);
        if (cubes == null) {
            List<ModelPart.Cube> collected = new ArrayList<>();
            // Keeps only cubes visited with an empty path, the part's own rather than its
            // children's.
            part.visit(new PoseStack(), (pose, path, index, cube) -> { if (path.isEmpty()) collected.add(cube); });
            cubes = List.copyOf(collected);
            if (GEOMETRY.size() >= LIMIT) GEOMETRY.clear();
            GEOMETRY.put(part, cubes);
            if (DEBUG) geometryMisses++;
        } else if (DEBUG) geometryHits++;
        return cubes;
    }

    /**
     * Intersects each cube of the part, posed by the part's own translate and rotate, with the
     * horizontal plane at y and appends the crossing points.
     */
    private static void slice(ModelPart part, double y, List<Vec3> points) {
        List<ModelPart.Cube> cubes = geometry(part);
        PoseStack boxPose = new PoseStack();
        part.translateAndRotate(boxPose);
        for (ModelPart.Cube cube : cubes) {
            Vec3[] corners = new Vec3[8];
            for (int v = 0; v < 8; v++) {
                // Cube coordinates are divided by 16 to match the block-unit pose.
                Vector3f point = boxPose.last().pose().transformPosition(new Vector3f(
                    ((v & 1) == 0 ? cube.minX : cube.maxX) / 16.0F,
                    ((v & 2) == 0 ? cube.minY : cube.maxY) / 16.0F,
                    ((v & 4) == 0 ? cube.minZ : cube.maxZ) / 16.0F));
                corners[v] = new Vec3(point.x, point.y, point.z);
            }
            for (int v = 0; v < 8; v++) {
                // Pairs each corner with the corner one bit away on x, y or z; only corners with
                // that bit clear start an edge, so each of the 12 edges is visited once.
                for (int axis = 1; axis <= 4; axis <<= 1) {
                    if ((v & axis) != 0) continue;
                    Vec3 a = corners[v], b = corners[v | axis];
                    // Inclusive bounds catch corners lying on the plane; horizontal edges are
                    // skipped so the interpolation never divides by zero.
                    if (((a.y <= y && b.y >= y) || (b.y <= y && a.y >= y))
                            && Math.abs(a.y - b.y) > 1.0e-8D) {
                        Vec3 point = a.lerp(b, (y - a.y) / (b.y - a.y));
                        // Snaps x and z to a 1/2048 grid so nearly equal points become equal
                        // before hull removes duplicates; 0.12345 becomes 253/2048 ≈ 0.123535.
                        points.add(new Vec3(Math.rint(point.x * 2048.0D) / 2048.0D, y,
                            Math.rint(point.z * 2048.0D) / 2048.0D));
                    }
                }
            }
        }
    }

    /**
     * 2D cross product with x as first and z as second axis: positive when origin, a, b turn
     * counterclockwise, zero when collinear.
     */
    private static double cross(Vec3 origin, Vec3 a, Vec3 b) {
        return (a.x - origin.x) * (b.z - origin.z) - (a.z - origin.z) * (b.x - origin.x);
    }

    /**
     * Monotone chain over points sorted by x then z, with duplicates removed through a HashSet
     * first; a turn of zero or less pops, so collinear points drop out. Empty input gives an empty
     * list, one point gives itself, two give both.
     */
    private static List<Vec3> hull(List<Vec3> source) {
        List<Vec3> points = new ArrayList<>(new HashSet<>(source));
        points.sort(Comparator.comparingDouble((Vec3 point) -> point.x).thenComparingDouble(point -> point.z));
        List<Vec3> hull = new ArrayList<>();
        for (Vec3 point : points) {
            while (hull.size() > 1 && cross(hull.get(hull.size() - 2), hull.getLast(), point) <= 0.0D) {
                hull.removeLast();
            }
            hull.add(point);
        }
        // floor keeps the upper pass from popping the lower chain.
        int floor = hull.size();
        for (int i = points.size() - 2; i >= 0; i--) {
            Vec3 point = points.get(i);
            while (hull.size() > floor && cross(hull.get(hull.size() - 2), hull.getLast(), point) <= 0.0D) {
                hull.removeLast();
            }
            hull.add(point);
        }
        // The upper pass ends on the first point again, so that repeat is removed.
        if (hull.size() > 1) hull.removeLast();
        return hull;
    }
}
