package net.minecraft.client;
// Stand-in for Minecraft (Camera: eye position and rotation of the viewed entity); not the real code.

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private boolean detached;

    /** Places the camera at the entity's eyes (or 4 blocks behind them when detached). */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.detached = detached;
        float yRot = entity.getYRot() + (mirrored ? 180.0F : 0.0F);
        float xRot = mirrored ? -entity.getViewXRot(partialTick) : entity.getViewXRot(partialTick);
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180.0F), -xRot * ((float) Math.PI / 180.0F), 0.0F);
        Vec3 eye = entity.getEyePosition(partialTick);
        position = detached ? eye.subtract(new Vec3(rotation.transform(new Vector3f(0.0F, 0.0F, -1.0F))).scale(4.0)) : eye;
    }

    public Vec3 getPosition() { return position; }

    public Quaternionf rotation() { return rotation; }

    public boolean isDetached() { return detached; }
}
