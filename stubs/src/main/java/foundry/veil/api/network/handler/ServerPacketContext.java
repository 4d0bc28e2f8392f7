package foundry.veil.api.network.handler;
// Stand-in for Veil (server-side packet context); not the real code.

import net.minecraft.server.level.ServerPlayer;

public interface ServerPacketContext extends PacketContext {
    @Override
    ServerPlayer player();
}
