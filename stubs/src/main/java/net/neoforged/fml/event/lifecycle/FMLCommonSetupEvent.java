package net.neoforged.fml.event.lifecycle;
// Stand-in for FML (the common setup lifecycle event); not the real code.

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
}
