package net.minecraft.client.model;
// Stand-in for Minecraft (EntityModel base class); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public boolean riding;

    /**
     * The render type is always cutout-no-cull here, while the real class uses a render-type
     * function that subclass constructors can choose.
     */
    public final RenderType renderType(ResourceLocation texture) { return RenderType.entityCutoutNoCull(texture); }

    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch);

    public abstract void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay,
            int color);
}
