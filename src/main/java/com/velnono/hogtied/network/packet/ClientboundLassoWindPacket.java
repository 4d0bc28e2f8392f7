/*
 * Tells the client whether the entity with a given network id is winding a lasso, and stores that
 * flag through LassoClient.setWinding.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.client.LassoClient;

import foundry.veil.api.network.handler.ClientPacketContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundLassoWindPacket(int entityId, boolean winding) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundLassoWindPacket> TYPE =
            new CustomPacketPayload.Type<>(Hogtied.path("lasso_wind"));
    /**
     * The entity id goes out as a VAR_INT, followed by one boolean byte.
     */
    public static final StreamCodec<ByteBuf, ClientboundLassoWindPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ClientboundLassoWindPacket::entityId,
            ByteBufCodecs.BOOL, ClientboundLassoWindPacket::winding,
            ClientboundLassoWindPacket::new);

    /**
     * The raw network id is passed on unchanged together with the flag; no entity lookup happens
     * in this handler.
     */
    public void handle(ClientPacketContext context) { LassoClient.setWinding(entityId, winding); }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
