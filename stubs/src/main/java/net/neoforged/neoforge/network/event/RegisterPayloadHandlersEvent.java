package net.neoforged.neoforge.network.event;
// Stand-in for NeoForge (payload registration event on mod buses); not the real code.

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    public RegisterPayloadHandlersEvent() {
    }
}
