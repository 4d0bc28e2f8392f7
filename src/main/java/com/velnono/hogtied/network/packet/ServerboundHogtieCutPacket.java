/*
 * Carries a single boolean from client to server. The stream codec writes and reads it, and handle
 * forwards it with the sending player to HogtieServer.cutInput.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.hogtie.HogtieServer;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Whether the hogtied player's cut input is held. */
public record ServerboundHogtieCutPacket(boolean held) implements CustomPacketPayload {
    public static final Type<ServerboundHogtieCutPacket> TYPE =
            new Type<>(Hogtied.path("serverboundhogtiecutpacket"));

    /**
     * Encodes the record as one boolean; decoding rebuilds it through the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, ServerboundHogtieCutPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ServerboundHogtieCutPacket::held,
            ServerboundHogtieCutPacket::new);

    public void handle(ServerPacketContext context) {
        // Without a sending player there is no one to apply the input to, so the packet is
        // dropped.
        if (context.player() == null) return;
        HogtieServer.cutInput(context.player(), this.held);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
