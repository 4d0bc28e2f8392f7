/*
 * Hooks each living entity's render call right after its model has been posed by setupAnim, and
 * adds lasso and hogtie posing followed by rope and binding drawing. The hogtie pose is applied
 * after the lasso pose.
 */
package com.velnono.hogtied.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velnono.hogtied.hogtie.client.HogtieClient;
import com.velnono.hogtied.lasso.client.AdaptiveBinding;
import com.velnono.hogtied.lasso.client.LassoHandRenderer;
import com.velnono.hogtied.lasso.client.LassoPoses;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs right after a living entity's model is posed for the frame, in model space: the lasso and
 * hogtie poses, then the held rope and the binding drawn on the posed model.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    /**
     * shift AFTER places the hook once setupAnim returns, before the model itself is drawn.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", shift = At.Shift.AFTER,
                    target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V"))
    private void hogtied$afterPose(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
                                   MultiBufferSource buffers, int light, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not the renderer type at
        // compile time. Non-humanoid models skip every step, including the binding.
        if (!(((LivingEntityRenderer<?, ?>) (Object) this).getModel() instanceof HumanoidModel<?> model)) return;
        LassoPoses.apply(entity, model, partialTick);
        HogtieClient.pose(entity, model);
        // This runs after both posing calls, so it draws on the model as they left it.
        if (entity instanceof Player player && LassoHandRenderer.selected(player)) {
            LassoHandRenderer.renderThirdPerson(player, model, pose, buffers, light);
        }
        // This applies to any living entity with a humanoid model, not only players.
        AdaptiveBinding.render(entity, model, partialTick, pose, buffers, light);
    }
}
