/*
 * Follows Minecraft's ModelPart in the pose transform, the visibility check and the recursion over
 * children, but render ignores light and overlay and writes bare positions, without the UV, normal
 * and colour Minecraft writes for each vertex; Cube keeps only its grown bounds.
 */
package net.minecraft.client.model.geom;
// Stand-in for Minecraft (ModelPart: posed boxes with children, real transforms); not the real code.

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Quaternionf;

/** A part of an entity model: cubes in pixel units, an offset, a rotation and a scale, plus child parts. */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = new LinkedHashMap<>(children);
    }

    public static ModelPart of(float x, float y, float z, Map<String, ModelPart> children, Cube... cubes) {
        ModelPart part = new ModelPart(List.of(cubes), children);
        part.setPos(x, y, z);
        return part;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void copyFrom(ModelPart other) {
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
            pose.scale(xScale, yScale, zScale);
        }
    }

    /** Calls the visitor for every cube of this part (path "") and of its children (path "child/..."). */
    public void visit(PoseStack pose, Visitor visitor) { visit(pose, visitor, ""); }

    private void visit(PoseStack pose, Visitor visitor, String path) {
        if (cubes.isEmpty() && children.isEmpty()) return;
        pose.pushPose();
        translateAndRotate(pose);
        PoseStack.Pose last = pose.last();
        for (int i = 0; i < cubes.size(); i++) visitor.visit(last, path, i, cubes.get(i));
        String prefix = path.isEmpty() ? "" : path + "/";
        for (Map.Entry<String, ModelPart> child : children.entrySet()) {
            child.getValue().visit(pose, visitor, prefix + child.getKey());
        }
        pose.popPose();
    }

    /** Emits 24 vertices per visible cube. */
    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        pose.pushPose();
        translateAndRotate(pose);
        for (Cube cube : cubes) cube.emit(pose.last(), buffer);
        for (ModelPart child : children.values()) child.render(pose, buffer, packedLight, packedOverlay);
        pose.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    public static final class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        public Cube(float minX, float minY, float minZ, float dimX, float dimY, float dimZ, float grow) {
            this.minX = minX - grow;
            this.minY = minY - grow;
            this.minZ = minZ - grow;
            this.maxX = minX + dimX + grow;
            this.maxY = minY + dimY + grow;
            this.maxZ = minZ + dimZ + grow;
        }

        /** The 6 faces' 4 corners each: every corner of the box 3 times (only positions are kept). */
        void emit(PoseStack.Pose pose, VertexConsumer buffer) {
            // Minecraft emits each face's four corners in turn; here bits 0, 1 and 2 of i pick max
            // x, y and z, so i, i+8 and i+16 repeat one corner.
            for (int i = 0; i < 24; i++) {
                buffer.addVertex(pose, ((i & 1) == 0 ? minX : maxX) / 16.0F, ((i & 2) == 0 ? minY : maxY) / 16.0F,
                        ((i & 4) == 0 ? minZ : maxZ) / 16.0F);
            }
        }
    }
}
