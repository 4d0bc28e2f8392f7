package net.neoforged.neoforge.client.extensions.common;
// Stand-in for NeoForge (client extension registration on mod buses); not the real code.

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Registers client extensions for items. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public RegisterClientExtensionsEvent() {
    }

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            IClientItemExtensions.Store.put(item, extensions);
        }
    }

    @SafeVarargs
    public final void registerItem(IClientItemExtensions extensions, Supplier<? extends Item>... items) {
        for (Supplier<? extends Item> item : items) {
            registerItem(extensions, item.get());
        }
    }

    public boolean isItemRegistered(Item item) {
        return IClientItemExtensions.Store.has(item);
    }
}
