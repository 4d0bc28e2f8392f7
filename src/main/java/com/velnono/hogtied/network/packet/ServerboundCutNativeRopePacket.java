/*
 * Asks the server to cut a rope strand, identified by a UUID, on behalf of the sending player.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.interaction.NativeRopeCutting;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public record ServerboundCutNativeRopePacket(UUID strandId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundCutNativeRopePacket> TYPE =
            new CustomPacketPayload.Type<>(Hogtied.path("cut_native_rope"));
    /**
     * The only field on the wire is the strand UUID.
     */
    public static final StreamCodec<ByteBuf, ServerboundCutNativeRopePacket> CODEC =
            StreamCodec.composite(UUIDUtil.STREAM_CODEC, ServerboundCutNativeRopePacket::strandId,
                    ServerboundCutNativeRopePacket::new);

    /**
     * A request is ignored when no player is attached or the player is a spectator. Anything else
     * goes to NativeRopeCutting.cutStrand with the sender and the strand id.
     */
    public void handle(ServerPacketContext context) {
        ServerPlayer player = context.player();
        if (player != null && !player.isSpectator()) NativeRopeCutting.cutStrand(player, strandId);
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
