package net.minecraft.client.model.geom;
// Stand-in for Minecraft (ModelPart: posed boxes with children, real transforms); not the real code.

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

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
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = new LinkedHashMap<>(children);
    }

    /** Stand-in factory: a part with the given cubes and offset. */
    public static ModelPart of(float x, float y, float z, Map<String, ModelPart> children, Cube... cubes) {
        ModelPart part = new ModelPart(List.of(cubes), children);
        part.setPos(x, y, z);
        return part;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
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
    public void visit(PoseStack pose, Visitor visitor) {
        visit(pose, visitor, "");
    }

    private void visit(PoseStack pose, Visitor visitor, String path) {
        if (cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        pose.pushPose();
        translateAndRotate(pose);
        PoseStack.Pose last = pose.last();
        for (int i = 0; i < cubes.size(); i++) {
            visitor.visit(last, path, i, cubes.get(i));
        }
        String prefix = path.isEmpty() ? "" : path + "/";
        for (Map.Entry<String, ModelPart> child : children.entrySet()) {
            child.getValue().visit(pose, visitor, prefix + child.getKey());
        }
        pose.popPose();
    }

    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(pose, buffer, packedLight, packedOverlay, -1);
    }

    /** Emits 24 vertices (6 quads) per visible cube. */
    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) {
            for (Cube cube : cubes) {
                cube.emit(pose.last(), buffer, packedLight, packedOverlay, color);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(pose, buffer, packedLight, packedOverlay, color);
        }
        pose.popPose();
    }

    public List<Cube> cubes() {
        return cubes;
    }

    /** Receives each cube with its pose. */
    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** An axis-aligned box in pixel units. */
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

        void emit(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
            float[][] faces = {
                {minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ, minX, minY, maxZ, 0, -1, 0},
                {minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ, minX, maxY, minZ, 0, 1, 0},
                {minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ, maxX, minY, minZ, 0, 0, -1},
                {maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ, minX, minY, maxZ, 0, 0, 1},
                {minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, minX, minY, minZ, -1, 0, 0},
                {maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, maxX, minY, maxZ, 1, 0, 0},
            };
            for (float[] f : faces) {
                for (int v = 0; v < 4; v++) {
                    Vector3f p = new Vector3f(f[v * 3] / 16.0F, f[v * 3 + 1] / 16.0F, f[v * 3 + 2] / 16.0F);
                    buffer.addVertex(pose, p.x(), p.y(), p.z()).setColor(color).setUv(v == 1 || v == 2 ? 1 : 0,
                            v >= 2 ? 1 : 0).setOverlay(overlay).setLight(light).setNormal(pose, f[12], f[13], f[14]);
                }
            }
        }
    }
}
