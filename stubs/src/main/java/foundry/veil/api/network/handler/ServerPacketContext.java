package foundry.veil.api.network.handler;
// Stand-in for Veil (server-side packet context); not the real code.

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** Context of a serverbound packet: the server player that sent it. */
public interface ServerPacketContext extends PacketContext {
    @Override
    @Nullable ServerPlayer player();

    default @Nullable MinecraftServer server() {
        ServerPlayer player = player();
        return player == null ? null : player.getServer();
    }
}
