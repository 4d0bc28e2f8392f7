package dev.simulated_team.simulated.content.blocks.rope.strand.server;
// Stand-in for Simulated (server rope strand: its points and end attachments); not the real code.

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/** A rope between two attachments, kept as a chain of points that sags between its ends. */
public class ServerRopeStrand {
    /** Points per block of distance between the ends. */
    private static final double POINTS_PER_BLOCK = 2.0;
    /** Extra rope length, as a fraction of the distance, that makes the strand sag. */
    private static final double SLACK = 0.1;

    private final UUID uuid;
    private final Map<RopeAttachmentPoint, RopeAttachment> attachments = new EnumMap<>(RopeAttachmentPoint.class);
    private final List<Vector3d> points = new ArrayList<>();

    public ServerRopeStrand(UUID uuid, RopeAttachment start, RopeAttachment end) {
        this.uuid = uuid;
        attachments.put(RopeAttachmentPoint.START, start);
        attachments.put(RopeAttachmentPoint.END, end);
        layOut();
    }

    /** Lays the points on a parabola from start to end, the middle sagging by the slack. */
    public void layOut() {
        Vec3 a = attachments.get(RopeAttachmentPoint.START).point();
        Vec3 b = attachments.get(RopeAttachmentPoint.END).point();
        double distance = a.distanceTo(b);
        int segments = Math.max(1, (int) Math.ceil(distance * POINTS_PER_BLOCK));
        double sag = distance * SLACK;
        points.clear();
        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            Vec3 p = a.lerp(b, t);
            points.add(new Vector3d(p.x, p.y - 4 * sag * t * (1 - t), p.z));
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public @Nullable RopeAttachment getAttachment(RopeAttachmentPoint point) {
        return attachments.get(point);
    }

    public List<Vector3d> getPoints() {
        return points;
    }
}
