/*
 * Carries two floats, forward and strafe, from client to server, where handle hands them with the
 * sending player to HogtieServer.roll.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.hogtie.HogtieServer;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Forward and strafe amounts for rolling a hogtied player; neither is clamped or validated before
 * being passed on.
 */
public record ServerboundHogtieRollPacket(float forward, float strafe) implements CustomPacketPayload {
    public static final Type<ServerboundHogtieRollPacket> TYPE =
            new Type<>(Hogtied.path("serverboundhogtierollpacket"));

    /**
     * Writes forward and then strafe as floats. This field order fixes the wire order, so both
     * sides must use this same codec.
     */
    public static final StreamCodec<ByteBuf, ServerboundHogtieRollPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, ServerboundHogtieRollPacket::forward,
            ByteBufCodecs.FLOAT, ServerboundHogtieRollPacket::strafe,
            ServerboundHogtieRollPacket::new);

    public void handle(ServerPacketContext context) {
        // A packet with no sending player is dropped before reaching roll.
        if (context.player() == null) return;
        HogtieServer.roll(context.player(), this.forward, this.strafe);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
