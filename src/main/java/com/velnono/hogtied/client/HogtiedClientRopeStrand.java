package com.velnono.hogtied.client;

import dev.simulated_team.simulated.content.blocks.rope.strand.client.ClientRopePoint;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.joml.Vector3d;

/**
 * The client's copy of one tow rope: its points in world coordinates, as Simulated rope points
 * (current and previous position).
 */
public final class HogtiedClientRopeStrand {
    private final UUID uuid;
    private final List<ClientRopePoint> points = new ObjectArrayList<>();
    private final List<ClientRopePoint> view = Collections.unmodifiableList(points);
    /** Client game time at which the last data arrived. */
    private long receivedAt = Long.MIN_VALUE;

    HogtiedClientRopeStrand(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<ClientRopePoint> getPoints() {
        return view;
    }

    /**
     * Takes the points of a data packet. Each point keeps where it was as its previous position;
     * a changed point count starts the rope over, at rest.
     */
    void receive(List<Vector3d> positions, long gameTime) {
        if (points.size() != positions.size()) {
            points.clear();
            for (Vector3d p : positions) {
                points.add(new ClientRopePoint(new Vector3d(p), new Vector3d(p)));
            }
        } else {
            for (int i = 0; i < points.size(); i++) {
                ClientRopePoint point = points.get(i);
                point.previousPosition().set(point.position());
                point.position().set(positions.get(i));
            }
        }
        receivedAt = gameTime;
    }

    /**
     * Where point i is drawn: moving from its previous to its current position during the tick
     * in which new data arrived, and resting at its current position after that.
     */
    Vector3d renderPoint(int i, float partialTick, long gameTime, Vector3d dest) {
        ClientRopePoint point = points.get(i);
        if (gameTime != receivedAt) return dest.set(point.position());
        return dest.set(point.previousPosition()).lerp(point.position(), partialTick);
    }
}
