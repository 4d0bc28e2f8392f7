package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (client tick events); not the real code.

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {
    }

    public static class Post extends ClientTickEvent {
    }
}
