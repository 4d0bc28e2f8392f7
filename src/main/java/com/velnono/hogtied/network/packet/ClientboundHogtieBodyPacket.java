/*
 * Sends a hogtied body's state to the client, where HogtieClient receives the whole record. The
 * state is its entity id, its holder's entity id, a grip value, a centre point and its anchor
 * points. The hand-written codec writes fixed-width ints and doubles. On read it rejects any
 * anchor count other than zero or six.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.hogtie.client.HogtieClient;

import foundry.veil.api.network.handler.ClientPacketContext;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

public record ClientboundHogtieBodyPacket(
        int entityId, int holderId, int grip, Vec3 center, List<Vec3> anchors) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundHogtieBodyPacket> TYPE = new CustomPacketPayload.Type<>(
            Hogtied.path("hogtie_body")
    );
    public static final StreamCodec<ByteBuf, ClientboundHogtieBodyPacket> CODEC = StreamCodec.of((buf, v) -> {
        buf.writeInt(v.entityId);
        buf.writeInt(v.holderId);
        // grip travels as one signed byte, so only values from -128 to 127 come back unchanged
        // after readByte.
        buf.writeByte(v.grip);
        writeVec(buf, v.center);
        // The count is written as one byte and read back unsigned, so it can hold 0 to 255, though
        // the reader then accepts only 0 or 6.
        buf.writeByte(v.anchors.size());
        v.anchors.forEach(a -> writeVec(buf, a));
    }, buf -> {
        int id = buf.readInt(), holder = buf.readInt(), grip = buf.readByte();
        Vec3 centre = readVec(buf);
        int count = buf.readUnsignedByte();
        // A packet carrying, say, 3 anchors fails decoding here with IllegalArgumentException
        // instead of yielding a partial list.
        if (count != 0 && count != 6) throw new IllegalArgumentException("Invalid hogtie anchors");
        List<Vec3> points = new ArrayList<>(count);
        for (int i = 0; i < count; i++) points.add(readVec(buf));
        // List.copyOf gives the record an unmodifiable list of the decoded points.
        return new ClientboundHogtieBodyPacket(id, holder, grip, centre, List.copyOf(points));
    });

    private static void writeVec(ByteBuf buf, Vec3 v) {
        buf.writeDouble(v.x);
        buf.writeDouble(v.y);
        buf.writeDouble(v.z);
    }

    private static Vec3 readVec(ByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void handle(ClientPacketContext context) {
        HogtieClient.receive(this);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
