package net.neoforged.fml.event.config;
// Stand-in for FML (config load events on the mod bus); not the real code.

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModConfigEvent extends Event implements IModBusEvent {
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
        }
    }
}
