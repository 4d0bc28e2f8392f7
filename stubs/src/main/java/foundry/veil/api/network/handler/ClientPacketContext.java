package foundry.veil.api.network.handler;
// Stand-in for Veil (client-side packet context); not the real code.

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.Nullable;

/** Context of a clientbound packet: the local player that received it. */
public interface ClientPacketContext extends PacketContext {
    @Override
    @Nullable LocalPlayer player();

    default Minecraft client() {
        return Minecraft.getInstance();
    }
}
