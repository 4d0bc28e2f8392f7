package foundry.veil.api.network.handler;
// Stand-in for Veil (packet handler context); not the real code.

import net.minecraft.world.entity.player.Player;

public interface PacketContext {
    Player player();
}
