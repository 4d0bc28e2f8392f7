package dev.simulated_team.simulated.content.blocks.rope.strand.server;
// Stand-in for Simulated (server rope strand: its points and end attachments); not the real code.

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class ServerRopeStrand {
    private static final double POINTS_PER_BLOCK = 2.0;
    private static final double SLACK = 0.1;

    private final UUID uuid;
    private final Map<RopeAttachmentPoint, RopeAttachment> attachments = new EnumMap<>(RopeAttachmentPoint.class);
    private final List<Vector3d> points = new ArrayList<>();

    public ServerRopeStrand(UUID uuid, RopeAttachment start, RopeAttachment end) {
        this.uuid = uuid;
        attachments.put(RopeAttachmentPoint.START, start);
        attachments.put(RopeAttachmentPoint.END, end);
        Vec3 a = start.point();
        Vec3 b = end.point();
        double distance = a.distanceTo(b);
        int segments = Math.max(1, (int) Math.ceil(distance * POINTS_PER_BLOCK));
        double sag = distance * SLACK;
        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            Vec3 p = a.lerp(b, t);
            points.add(new Vector3d(p.x, p.y - 4 * sag * t * (1 - t), p.z));
        }
    }

    public UUID getUuid() { return uuid; }

    public RopeAttachment getAttachment(RopeAttachmentPoint point) { return attachments.get(point); }

    public List<Vector3d> getPoints() { return points; }
}
