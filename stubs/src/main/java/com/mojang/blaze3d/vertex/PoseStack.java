package com.mojang.blaze3d.vertex;
// Stand-in for Mojang's blaze3d (PoseStack, a matrix stack over JOML); not the real code.

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model matrices (the stand-in keeps no normal matrices: nothing reads normals). */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void translate(float x, float y, float z) { poses.getLast().pose.translate(x, y, z); }

    public void scale(float x, float y, float z) { poses.getLast().pose.scale(x, y, z); }

    public void mulPose(Quaternionf rotation) { poses.getLast().pose.rotate(rotation); }

    public void pushPose() { poses.addLast(new Pose(new Matrix4f(poses.getLast().pose))); }

    public void popPose() {
        if (poses.size() <= 1) throw new IllegalStateException("PoseStack underflow");
        poses.removeLast();
    }

    public Pose last() { return poses.getLast(); }

    public record Pose(Matrix4f pose) {}
}
