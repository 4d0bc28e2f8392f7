package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (screen events); not the real code.

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Only Opening's new screen is kept; NeoForge keeps every screen.
 */
public abstract class ScreenEvent extends Event {
    public static class Opening extends ScreenEvent implements ICancellableEvent {
        private final Screen newScreen;

        public Opening(Screen currentScreen, Screen screen) { this.newScreen = screen; }

        public Screen getNewScreen() { return newScreen; }
    }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) {
        }
    }
}
