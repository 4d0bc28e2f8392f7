/*
 * Pushes a progress value and a text label to the client, where both go straight to
 * CaptiveClient.progress.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.client.CaptiveClient;

import foundry.veil.api.network.handler.ClientPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundHogtieProgressPacket(float progress, String label) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundHogtieProgressPacket> TYPE = new CustomPacketPayload.Type<>(Hogtied.path("clientboundhogtieprogresspacket"));
    /**
     * Encoded as a four-byte float followed by a length-prefixed UTF-8 string. STRING_UTF8
     * enforces a maximum string length on both encode and decode.
     */
    public static final StreamCodec<ByteBuf, ClientboundHogtieProgressPacket> CODEC = StreamCodec.composite(
        ByteBufCodecs.FLOAT, ClientboundHogtieProgressPacket::progress,
        ByteBufCodecs.STRING_UTF8, ClientboundHogtieProgressPacket::label,
        ClientboundHogtieProgressPacket::new);
    public void handle(ClientPacketContext context) { CaptiveClient.progress(this.progress, this.label); }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
