/*
 * Only items whose client extension is not the default reach a renderer; Minecraft also draws
 * baked item models, so plain items emit nothing here.
 */
package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (ItemRenderer: draws items through their client extension's custom renderer only); not the real code.

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModels) {
        this.blockEntityRenderer = new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels);
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers) {
        IClientItemExtensions extensions = IClientItemExtensions.of(stack);
        if (!stack.isEmpty() && extensions != IClientItemExtensions.DEFAULT) {
            extensions.getCustomRenderer().renderByItem(stack, context, pose, buffers, light, overlay);
        }
    }
}
