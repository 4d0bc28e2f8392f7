package net.neoforged.neoforge.client.extensions.common;
// Stand-in for NeoForge (client extension registration on mod buses); not the real code.

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) IClientItemExtensions.REGISTERED.put(item, extensions);
    }
}
