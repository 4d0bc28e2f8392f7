package net.minecraft.client.renderer.entity;
// Stand-in for Minecraft (EntityRendererProvider and its Context); not the real code.

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    record Context(EntityRenderDispatcher getEntityRenderDispatcher, ItemRenderer getItemRenderer) {}
}
