package foundry.veil.api.network.handler;
// Stand-in for Veil (packet handler context); not the real code.

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** What a packet handler is told about the side it runs on. */
public interface PacketContext {
    /** The player on this side the packet concerns, or null. */
    @Nullable Player player();
}
