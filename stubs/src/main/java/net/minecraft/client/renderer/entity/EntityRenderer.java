/*
 * The base render draws nothing here, whereas Minecraft's base renderer draws the entity's name
 * tag.
 */
package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (EntityRenderer base class; draws nothing itself); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        Vec3 pos = entity.position();
        if (!entity.shouldRenderAtSqrDistance(pos.distanceToSqr(camX, camY, camZ))) return false;
        return entity.noCulling || frustum.isVisible(entity.getBoundingBox().inflate(0.5));
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {}

    public abstract ResourceLocation getTextureLocation(T entity);
}
