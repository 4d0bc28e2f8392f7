/*
 * Poses and draws the model as Minecraft's LivingEntityRenderer does in outline, but without
 * render layers, death or sleep rotations or the red hurt overlay (the overlay is always none),
 * and the shadow radius is ignored; held items are drawn here directly rather than by Minecraft's
 * item-in-hand layer.
 */
package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (LivingEntityRenderer: poses the model from the entity, draws it into the buffers, then the held items); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Draws a living entity with a model; armed models also draw the main-hand item right and the off-hand item left. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;
    private final ItemRenderer itemRenderer;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.itemRenderer = context.getItemRenderer();
    }

    public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, packedLight))
                .isCanceled()) {
            return;
        }
        pose.pushPose();
        model.riding = entity.isPassenger();
        if (model instanceof HumanoidModel<?> humanoid) humanoid.crouching = entity.isCrouching();
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        float scale = entity.getScale();
        pose.scale(scale, scale, scale);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
        pose.scale(-1.0F, -1.0F, 1.0F);
        pose.translate(0.0F, -1.501F, 0.0F);
        float limbSwing = entity.walkAnimation.position(partialTick);
        float limbSwingAmount = Math.min(entity.walkAnimation.speed(partialTick), 1.0F);
        model.setupAnim(entity, limbSwing, limbSwingAmount, entity.tickCount + partialTick,
                Mth.wrapDegrees(headRot - bodyRot), entity.getViewXRot(partialTick));
        if (!entity.isInvisible()) {
            model.renderToBuffer(pose, buffers.getBuffer(model.renderType(getTextureLocation(entity))), packedLight,
                    OverlayTexture.NO_OVERLAY, -1);
        }
        if (!entity.isSpectator() && model instanceof ArmedModel armed) {
            renderArmWithItem(armed, entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    HumanoidArm.RIGHT, pose, buffers, packedLight);
            renderArmWithItem(armed, entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
                    HumanoidArm.LEFT, pose, buffers, packedLight);
        }
        pose.popPose();
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers, packedLight));
    }

    private void renderArmWithItem(ArmedModel model, ItemStack stack, ItemDisplayContext context, HumanoidArm arm,
            PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (stack.isEmpty()) return;
        pose.pushPose();
        model.translateToHand(arm, pose);
        pose.translate((arm == HumanoidArm.LEFT ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        itemRenderer.renderStatic(stack, context, packedLight, OverlayTexture.NO_OVERLAY, pose, buffers);
        pose.popPose();
    }
}
