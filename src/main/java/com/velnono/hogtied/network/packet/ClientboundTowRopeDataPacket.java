/*
 * Transfers one tow rope's full state from server to client: its id, both end attachments, an
 * interpolation tick and its list of points. A private read and write pair defines the wire
 * layout, and both must keep the same order. That order is tick, UUID, start attachment, end
 * attachment, point count, then each point. On arrival the data is handed to the
 * ClientTowRopeManager of the local player's level.
 */
package com.velnono.hogtied.network.packet;

import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.client.ClientTowRopeManager;
import com.velnono.hogtied.tow.TowRopeAttachment;

import dev.ryanhcode.sable.util.SableBufferUtils;

import foundry.veil.api.network.handler.ClientPacketContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public record ClientboundTowRopeDataPacket(int interpolationTick,
                                           UUID ropeId,
                                           TowRopeAttachment startAttachment,
                                           TowRopeAttachment endAttachment,
                                           List<Vector3d> points) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundTowRopeDataPacket> TYPE =
            new CustomPacketPayload.Type<>(Hogtied.path("tow_rope_data"));
    /**
     * Uses RegistryFriendlyByteBuf, the buffer type TowRopeAttachment.STREAM_CODEC is called with
     * in read and write.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundTowRopeDataPacket> CODEC =
            StreamCodec.of(
                    (buf, value) -> value.write(buf),
                    ClientboundTowRopeDataPacket::read);

    private static ClientboundTowRopeDataPacket read(RegistryFriendlyByteBuf buf) {
        int interpolationTick = buf.readInt();
        UUID ropeId = buf.readUUID();
        TowRopeAttachment startAttachment = TowRopeAttachment.STREAM_CODEC.decode(buf);
        TowRopeAttachment endAttachment = TowRopeAttachment.STREAM_CODEC.decode(buf);

        // The int count written by write decides how many points are read. A rope sent with 0
        // points decodes to an empty list.
        int size = buf.readInt();
        List<Vector3d> points = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each point is read into a freshly allocated Vector3d, so the decoded list holds its
            // own vectors.
            points.add(SableBufferUtils.read(buf, new Vector3d()));
        }

        return new ClientboundTowRopeDataPacket(
                interpolationTick,
                ropeId,
                startAttachment,
                endAttachment,
                points
        );
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeInt(this.interpolationTick);
        buf.writeUUID(this.ropeId);
        TowRopeAttachment.STREAM_CODEC.encode(buf, this.startAttachment);
        TowRopeAttachment.STREAM_CODEC.encode(buf, this.endAttachment);

        // Points are written through the read-only Vector3dc view, one entry per point, matching
        // the read loop one-for-one.
        buf.writeInt(this.points.size());
        for (Vector3dc point : this.points) {
            SableBufferUtils.write(buf, point);
        }
    }

    /**
     * Does nothing when there is no local player or getOrCreate returns null. Otherwise the
     * manager gets the rope id, both attachments, the tick and the points in one receive call.
     */
    public void handle(ClientPacketContext context) {
        LocalPlayer player = context.player();
        if (player != null) {
            ClientTowRopeManager manager = ClientTowRopeManager.getOrCreate(player.level());
            if (manager != null) {
                manager.receive(this.ropeId, this.startAttachment, this.endAttachment, this.interpolationTick, this.points);
            }
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
