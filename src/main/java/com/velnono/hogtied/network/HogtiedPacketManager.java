/*
 * Creates the mod's single Veil packet channel and registers every payload type on it, pairing
 * each type with its codec and a handler. Clientbound payloads get handlers that cast the generic
 * context to ClientPacketContext, and serverbound ones cast to ServerPacketContext. That lets each
 * packet's own handle method take the context type for its side. The channel is built when the
 * class loads. init must run before any of these packets are sent or received, since an
 * unregistered type has no codec or handler on this manager.
 */
package com.velnono.hogtied.network;

import com.velnono.hogtied.network.packet.ClientboundCaptiveStatePacket;
import com.velnono.hogtied.network.packet.ClientboundHogtieBodyPacket;
import com.velnono.hogtied.network.packet.ClientboundHogtieProgressPacket;
import com.velnono.hogtied.network.packet.ClientboundLassoWindPacket;
import com.velnono.hogtied.network.packet.ClientboundTowRopeDataPacket;
import com.velnono.hogtied.network.packet.ClientboundTowRopeRemovePacket;
import com.velnono.hogtied.network.packet.ServerboundCutNativeRopePacket;
import com.velnono.hogtied.network.packet.ServerboundCutRopePacket;
import com.velnono.hogtied.network.packet.ServerboundGrabBodyPacket;
import com.velnono.hogtied.network.packet.ServerboundHogtieCutPacket;
import com.velnono.hogtied.network.packet.ServerboundHogtieGripPacket;
import com.velnono.hogtied.network.packet.ServerboundHogtieRollPacket;
import com.velnono.hogtied.network.packet.ServerboundLassoInputPacket;
import com.velnono.hogtied.network.packet.ServerboundWrigglePacket;

import foundry.veil.api.network.VeilPacketManager;
import foundry.veil.api.network.handler.ClientPacketContext;
import foundry.veil.api.network.handler.ServerPacketContext;

public final class HogtiedPacketManager {
    /**
     * One manager serves both directions; it is created from the channel name "hogtied" and the
     * version string "0.3".
     */
    public static final VeilPacketManager INSTANCE =
            VeilPacketManager.create("hogtied", "0.3");

    /**
     * No instances; everything is reached through the static field and init.
     */
    private HogtiedPacketManager() {}

    /**
     * Registers six clientbound and eight serverbound payloads, fourteen in total. In each lambda
     * the cast must match the direction of the call it sits in. A clientbound registration with a
     * ServerPacketContext cast would throw ClassCastException when the packet arrives.
     */
    public static void init() {
        INSTANCE.registerClientbound(ClientboundHogtieBodyPacket.TYPE,
                ClientboundHogtieBodyPacket.CODEC,
                (p, c) -> p.handle((ClientPacketContext) c));
        INSTANCE.registerServerbound(ServerboundHogtieGripPacket.TYPE,
                ServerboundHogtieGripPacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerServerbound(ServerboundHogtieRollPacket.TYPE,
                ServerboundHogtieRollPacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerServerbound(ServerboundHogtieCutPacket.TYPE,
                ServerboundHogtieCutPacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerClientbound(ClientboundHogtieProgressPacket.TYPE,
                ClientboundHogtieProgressPacket.CODEC,
                (p, c) -> p.handle((ClientPacketContext) c));
        // This is the only payload here whose codec works on RegistryFriendlyByteBuf rather than
        // plain ByteBuf.
        INSTANCE.registerClientbound(ClientboundTowRopeDataPacket.TYPE,
                ClientboundTowRopeDataPacket.CODEC,
                (p, c) -> p.handle((ClientPacketContext) c));
        INSTANCE.registerClientbound(ClientboundTowRopeRemovePacket.TYPE,
                ClientboundTowRopeRemovePacket.CODEC,
                (p, c) -> p.handle((ClientPacketContext) c));
        INSTANCE.registerServerbound(ServerboundCutRopePacket.TYPE,
                ServerboundCutRopePacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerServerbound(ServerboundGrabBodyPacket.TYPE,
                ServerboundGrabBodyPacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerServerbound(ServerboundCutNativeRopePacket.TYPE,
                ServerboundCutNativeRopePacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerServerbound(ServerboundLassoInputPacket.TYPE,
                ServerboundLassoInputPacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerServerbound(ServerboundWrigglePacket.TYPE,
                ServerboundWrigglePacket.CODEC,
                (p, c) -> p.handle((ServerPacketContext) c));
        INSTANCE.registerClientbound(ClientboundLassoWindPacket.TYPE,
                ClientboundLassoWindPacket.CODEC,
                (p, c) -> p.handle((ClientPacketContext) c));
        INSTANCE.registerClientbound(ClientboundCaptiveStatePacket.TYPE,
                ClientboundCaptiveStatePacket.CODEC,
                (p, c) -> p.handle((ClientPacketContext) c));
    }
}
