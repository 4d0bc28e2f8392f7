package net.neoforged.neoforge.client.extensions.common;
// Stand-in for NeoForge (client-side item extensions: custom item renderer); not the real code.

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client behaviour of an item, registered through RegisterClientExtensionsEvent. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The renderer used for items whose model is "builtin/entity". */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer();
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.getItem());
    }

    static IClientItemExtensions of(Item item) {
        return Store.EXTENSIONS.getOrDefault(item, DEFAULT);
    }

    /** Registered extensions (stand-in storage). */
    final class Store {
        static final Map<Item, IClientItemExtensions> EXTENSIONS = new HashMap<>();

        private Store() {
        }

        public static boolean has(Item item) {
            return EXTENSIONS.containsKey(item);
        }

        public static void put(Item item, IClientItemExtensions extensions) {
            EXTENSIONS.put(item, extensions);
        }
    }
}
