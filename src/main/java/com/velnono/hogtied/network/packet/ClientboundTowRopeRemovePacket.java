/*
 * Tells the client to drop the tow rope with a given id from the ClientTowRopeManager of the local
 * player's level.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.client.ClientTowRopeManager;

import foundry.veil.api.network.handler.ClientPacketContext;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundTowRopeRemovePacket(UUID ropeId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundTowRopeRemovePacket> TYPE =
            new CustomPacketPayload.Type<>(Hogtied.path("tow_rope_remove"));
    /**
     * The payload is only the UUID. Mapping UUIDUtil's codec wraps it into the record on read and
     * unwraps it through ropeId on write.
     */
    public static final StreamCodec<ByteBuf, ClientboundTowRopeRemovePacket> CODEC =
            UUIDUtil.STREAM_CODEC.map(ClientboundTowRopeRemovePacket::new, ClientboundTowRopeRemovePacket::ropeId);

    /**
     * Skipped when there is no local player or no manager comes back. It looks up the manager
     * through getOrCreate, as the data packet does, so removal goes through the same per-level
     * manager that received the rope.
     */
    public void handle(ClientPacketContext context) {
        LocalPlayer player = context.player();
        if (player != null) {
            ClientTowRopeManager manager = ClientTowRopeManager.getOrCreate(player.level());
            if (manager != null) {
                manager.remove(this.ropeId);
            }
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
