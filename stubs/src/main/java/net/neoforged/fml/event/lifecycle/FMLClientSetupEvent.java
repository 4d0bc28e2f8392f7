package net.neoforged.fml.event.lifecycle;
// Stand-in for FML (the client setup lifecycle event); not the real code.

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
}
