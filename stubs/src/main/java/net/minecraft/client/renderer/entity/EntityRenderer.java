package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (EntityRenderer base class; draws nothing itself); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Draws one kind of entity. */
public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;
    protected float shadowRadius;
    protected float shadowStrength = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        Vec3 pos = entity.position();
        double dx = pos.x - camX;
        double dy = pos.y - camY;
        double dz = pos.z - camZ;
        if (!entity.shouldRenderAtSqrDistance(dx * dx + dy * dy + dz * dz)) {
            return false;
        }
        return entity.noCulling || frustum.isVisible(entity.getBoundingBox().inflate(0.5));
    }

    public Vec3 getRenderOffset(T entity, float partialTick) {
        return Vec3.ZERO;
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    public Font getFont() {
        return font;
    }
}
