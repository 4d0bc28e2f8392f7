/*
 * Carries the server's view of a captive player to the client and applies it to CaptiveClient in
 * one step. The values are whether the player is caught, whether they can wriggle, whether they
 * are hogtied, and their wriggle count against the amount needed.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.client.CaptiveClient;

import foundry.veil.api.network.handler.ClientPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCaptiveStatePacket(boolean caught,
                                            boolean canWriggle,
                                            boolean hogtied,
                                            int wriggle,
                                            int needed) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundCaptiveStatePacket> TYPE =
            new CustomPacketPayload.Type<>(Hogtied.path("captive_state"));
    /**
     * Wire order is the order listed here: three one-byte booleans, then the two counts as
     * VAR_INT. A count under 128 takes one byte, while a negative count takes five.
     */
    public static final StreamCodec<ByteBuf, ClientboundCaptiveStatePacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ClientboundCaptiveStatePacket::caught,
            ByteBufCodecs.BOOL, ClientboundCaptiveStatePacket::canWriggle,
            ByteBufCodecs.BOOL, ClientboundCaptiveStatePacket::hogtied,
            ByteBufCodecs.VAR_INT, ClientboundCaptiveStatePacket::wriggle,
            ByteBufCodecs.VAR_INT, ClientboundCaptiveStatePacket::needed,
            ClientboundCaptiveStatePacket::new);

    /**
     * The hogtied flag goes through its own setter, and the other four values are passed together
     * to update.
     */
    public void handle(ClientPacketContext context) {
        CaptiveClient.setHogtied(hogtied);
        CaptiveClient.update(caught, canWriggle, wriggle, needed);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
