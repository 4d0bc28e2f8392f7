package net.neoforged.neoforge.registries;
// Stand-in for NeoForge (DeferredItem, a DeferredHolder for items); not the real code.

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A deferred reference to a registered item. */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    protected DeferredItem(ResourceLocation id) {
        super(Registries.ITEM, id);
    }

    public static <T extends Item> DeferredItem<T> createItem(ResourceLocation id) {
        return new DeferredItem<>(id);
    }

    public ItemStack toStack() {
        return new ItemStack(get());
    }
}
