package com.mojang.blaze3d.vertex;
// Stand-in for Mojang's blaze3d (VertexConsumer, the fluent vertex sink); not the real code.

import org.joml.Vector3f;

/** Receives vertices; each call returns this consumer. Only positions are kept by the stand-in. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f p = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(p.x(), p.y(), p.z());
    }

    default VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }

    default VertexConsumer setUv(float u, float v) { return this; }

    default VertexConsumer setOverlay(int overlay) { return this; }

    default VertexConsumer setLight(int light) { return this; }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
}
