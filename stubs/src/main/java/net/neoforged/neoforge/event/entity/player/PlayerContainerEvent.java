package net.neoforged.neoforge.event.entity.player;
// Stand-in for NeoForge (PlayerContainerEvent); not the real code.

import net.minecraft.world.entity.player.Player;

public abstract class PlayerContainerEvent extends PlayerEvent {
    protected PlayerContainerEvent(Player player) { super(player); }

    public static class Open extends PlayerContainerEvent {
        public Open(Player player) { super(player); }
    }
}
