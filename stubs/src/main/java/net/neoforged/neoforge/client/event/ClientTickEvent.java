package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (client tick events); not the real code.

import net.neoforged.bus.api.Event;

/** Posted around each client tick. */
public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    public static class Pre extends ClientTickEvent {
        public Pre() {
        }
    }

    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
