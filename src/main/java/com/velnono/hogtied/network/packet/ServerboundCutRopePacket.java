/*
 * Handles a player's request to remove a saved tow rope. The server first checks that the player
 * is present and not a spectator, and that they hold a removing item. It then asks
 * TowRopeSavedData to remove the rope if it lies within reach of the player's eyes. A break sound
 * plays only when that removal reports success.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.tow.RopeItems;
import com.velnono.hogtied.tow.TowRopeSavedData;

import foundry.veil.api.network.handler.ServerPacketContext;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public record ServerboundCutRopePacket(UUID ropeId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundCutRopePacket> TYPE = new CustomPacketPayload.Type<>(
            Hogtied.path("cut_rope")
    );
    public static final StreamCodec<ByteBuf, ServerboundCutRopePacket> CODEC = UUIDUtil.STREAM_CODEC.map(
            ServerboundCutRopePacket::new,
            ServerboundCutRopePacket::ropeId
    );
    /**
     * Distance passed to removeNear, measured from the player's eye position.
     */
    private static final double REACH = 8.0;

    public void handle(ServerPacketContext context) {
        ServerPlayer player = context.player();
        if (player == null || player.isSpectator()) {
            return;
        }
        // Either hand qualifies; the request is dropped only when neither the main-hand nor the
        // offhand item passes RopeItems.removesRope.
        if (!RopeItems.removesRope(player.getMainHandItem()) && !RopeItems.removesRope(player.getOffhandItem())) {
            return;
        }
        // With a null player argument, playSound excludes no one, so the sender hears the break
        // along with everyone nearby.
        if (TowRopeSavedData.get(player.serverLevel()).removeNear(this.ropeId, player.getEyePosition(), REACH)) {
            player.serverLevel().playSound(
                    null, player.blockPosition(),
                    SoundEvents.LEASH_KNOT_BREAK, SoundSource.PLAYERS,
                    1.0F, 1.0F);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
