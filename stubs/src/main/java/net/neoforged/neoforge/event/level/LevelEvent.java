package net.neoforged.neoforge.event.level;
// Stand-in for NeoForge (level load and unload events); not the real code.

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final Level level;

    protected LevelEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    public static class Load extends LevelEvent {
        public Load(Level level) { super(level); }
    }

    public static class Unload extends LevelEvent {
        public Unload(Level level) { super(level); }
    }
}
