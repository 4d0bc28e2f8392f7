package dev.simulated_team.simulated.content.blocks.rope.strand.client;
// Stand-in for Simulated (client copy of a rope strand); not the real code.

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class ClientRopeStrand {
    private final UUID uuid;
    protected final ObjectArrayList<ClientRopePoint> points = new ObjectArrayList<>();

    public ClientRopeStrand(UUID uuid) { this.uuid = uuid; }

    public UUID getUuid() { return uuid; }

    public ObjectArrayList<ClientRopePoint> getPoints() { return points; }

    public void setPositions(List<? extends Vector3dc> positions) {
        while (points.size() > positions.size()) points.remove(points.size() - 1);
        for (int i = 0; i < positions.size(); i++) {
            if (i < points.size()) {
                ClientRopePoint point = points.get(i);
                point.previousPosition().set(point.position());
                point.position().set(positions.get(i));
            } else {
                points.add(new ClientRopePoint(new Vector3d(positions.get(i)), new Vector3d(positions.get(i))));
            }
        }
    }
}
