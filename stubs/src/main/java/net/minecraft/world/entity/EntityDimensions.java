package net.minecraft.world.entity;
// Stand-in for Minecraft (EntityDimensions); not the real code.

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85f, false);
    }

    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }

    public EntityDimensions scale(float f) {
        return fixed || f == 1f ? this : new EntityDimensions(width * f, height * f, eyeHeight * f, false);
    }

    public AABB makeBoundingBox(Vec3 pos) { return makeBoundingBox(pos.x, pos.y, pos.z); }

    public AABB makeBoundingBox(double x, double y, double z) {
        float hw = width / 2f;
        return new AABB(x - hw, y, z - hw, x + hw, y + height, z + hw);
    }
}
