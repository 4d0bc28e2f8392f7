/*
 * Carries the lasso hand state from client to server and forwards it to LassoServer.handleInput
 * for the sending player. The optional tie block travels as a presence flag followed by the
 * position, and is unwrapped to null before the handler sees it.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.LassoServer;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Lasso hand state: whether attack is held, whether the player is sneaking, and optionally the
 * block to tie at.
 */
public record ServerboundLassoInputPacket(boolean attackDown, boolean sneaking, Optional<BlockPos> tieAt) implements CustomPacketPayload {
    public static final Type<ServerboundLassoInputPacket> TYPE =
            new Type<>(Hogtied.path("lasso_input"));

    /**
     * Writes attack, then sneak, then the optional BlockPos. ByteBufCodecs.optional prefixes the
     * position with a boolean, so an empty tieAt costs one byte on the wire.
     */
    public static final StreamCodec<ByteBuf, ServerboundLassoInputPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ServerboundLassoInputPacket::attackDown,
            ByteBufCodecs.BOOL, ServerboundLassoInputPacket::sneaking,
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), ServerboundLassoInputPacket::tieAt,
            ServerboundLassoInputPacket::new);

    public void handle(ServerPacketContext context) {
        ServerPlayer player = context.player();
        // Spectators are ignored as well as missing players, so a spectating player never drives
        // the lasso.
        if (player == null || player.isSpectator()) return;
        // An empty tieAt becomes null, which is what handleInput receives when no block is
        // targeted.
        LassoServer.handleInput(player, this.attackDown, this.sneaking, this.tieAt.orElse(null));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
