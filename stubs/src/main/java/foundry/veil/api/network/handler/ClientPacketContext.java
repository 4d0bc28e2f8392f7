package foundry.veil.api.network.handler;
// Stand-in for Veil (client-side packet context); not the real code.

import net.minecraft.client.player.LocalPlayer;

public interface ClientPacketContext extends PacketContext {
    @Override
    LocalPlayer player();
}
