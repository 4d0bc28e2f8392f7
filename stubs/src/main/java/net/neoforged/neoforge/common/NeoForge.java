package net.neoforged.neoforge.common;
// Stand-in for NeoForge (holder of the game event bus); not the real code.

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
