/*
 * Signals a single wriggle from client to server. It has no fields, and on receipt handle calls
 * LassoServer.wriggle for the sending player.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.LassoServer;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public record ServerboundWrigglePacket() implements CustomPacketPayload {
    public static final Type<ServerboundWrigglePacket> TYPE =
            new Type<>(Hogtied.path("wriggle"));

    /**
     * StreamCodec.unit writes no bytes and decodes to this one shared instance, since the record
     * carries no data.
     */
    public static final StreamCodec<ByteBuf, ServerboundWrigglePacket> CODEC = StreamCodec.unit(new ServerboundWrigglePacket());

    public void handle(ServerPacketContext context) {
        ServerPlayer player = context.player();
        // Unlike the lasso input packet, spectators are not filtered out here; only a missing
        // player is skipped.
        if (player != null) LassoServer.wriggle(player);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
