package net.neoforged.neoforge.registries;
// Stand-in for NeoForge (DeferredItem, a DeferredHolder for items); not the real code.

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    DeferredItem(ResourceLocation id) {
        super(id);
    }
}
