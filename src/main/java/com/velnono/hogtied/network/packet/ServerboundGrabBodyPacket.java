/*
 * Sent when a player tries to grab a body entity by its network id. The server forwards the
 * request to BodyGrabbing only while RemainsCompat.LOADED is set.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.compat.remains.BodyGrabbing;
import com.velnono.hogtied.compat.remains.RemainsCompat;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public record ServerboundGrabBodyPacket(int entityId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundGrabBodyPacket> TYPE =
            new CustomPacketPayload.Type<>(Hogtied.path("grab_body"));
    /**
     * The entity id travels as a single VAR_INT, mapped into and out of the record.
     */
    public static final StreamCodec<ByteBuf, ServerboundGrabBodyPacket> CODEC =
            ByteBufCodecs.VAR_INT.map(
                    ServerboundGrabBodyPacket::new,
                    ServerboundGrabBodyPacket::entityId
            );

    /**
     * Returns early when there is no player or RemainsCompat.LOADED is false. Otherwise tryGrab
     * receives the sender and the raw id as sent.
     */
    public void handle(ServerPacketContext context) {
        ServerPlayer player = context.player();
        if (player == null || !RemainsCompat.LOADED) return;
        BodyGrabbing.tryGrab(player, this.entityId);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
