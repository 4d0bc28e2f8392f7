package net.neoforged.neoforge.client.extensions.common;
// Stand-in for NeoForge (client-side item extensions: custom item renderer); not the real code.

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    /**
     * Only this stub has this public map; NeoForge stores registered extensions without it.
     */
    Map<Item, IClientItemExtensions> REGISTERED = new HashMap<>();

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer();
    }

    static IClientItemExtensions of(ItemStack stack) { return of(stack.getItem()); }

    static IClientItemExtensions of(Item item) { return REGISTERED.getOrDefault(item, DEFAULT); }
}
