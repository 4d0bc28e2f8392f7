package net.neoforged.neoforge.event.entity.player;
// Stand-in for NeoForge (PlayerContainerEvent); not the real code.

import net.minecraft.world.entity.player.Player;

/** Container (menu) events of a player. */
public abstract class PlayerContainerEvent extends PlayerEvent {
    protected PlayerContainerEvent(Player player) {
        super(player);
    }

    /** Posted when a player opens a container menu. */
    public static class Open extends PlayerContainerEvent {
        public Open(Player player) {
            super(player);
        }
    }

    /** Posted when a player closes a container menu. */
    public static class Close extends PlayerContainerEvent {
        public Close(Player player) {
            super(player);
        }
    }
}
