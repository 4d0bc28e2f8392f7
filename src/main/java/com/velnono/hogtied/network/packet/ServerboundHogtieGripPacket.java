/*
 * Carries the target entity id from client to server, where handle passes it with the sending
 * player to HogtieServer.gripInput.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.hogtie.HogtieServer;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Grip input of a hogtied player against the entity with the given id. */
public record ServerboundHogtieGripPacket(int targetId) implements CustomPacketPayload {
    public static final Type<ServerboundHogtieGripPacket> TYPE =
            new Type<>(Hogtied.path("hogtie_grip"));

    /**
     * The id is written as a variable-length int, so small ids take fewer bytes. It is handed on
     * as received, with no range check here.
     */
    public static final StreamCodec<ByteBuf, ServerboundHogtieGripPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ServerboundHogtieGripPacket::targetId,
            ServerboundHogtieGripPacket::new);

    public void handle(ServerPacketContext context) {
        // A packet with no sending player is dropped before reaching gripInput.
        if (context.player() == null) return;
        HogtieServer.gripInput(context.player(), this.targetId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
