package dev.simulated_team.simulated.content.blocks.rope.strand.client;
// Stand-in for Simulated (client rope point with interpolation snapshots); not the real code.

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * A client rope point. {@code position} and {@code previousPosition} are updated in place by
 * {@link #interpolate(double)} from the received {@code snapshots}.
 */
public record ClientRopePoint(Vector3d position, Vector3d previousPosition, List<Snapshot> snapshots) {

    public ClientRopePoint(Vector3dc start) {
        this(new Vector3d(start), new Vector3d(start), new ArrayList<>());
    }

    /** A server position of this point at an interpolation tick. */
    public record Snapshot(double interpolationTick, Vector3d position) {
    }

    /** Position between the previous and the current one. */
    public Vector3d renderPos(float partialTick) {
        return new Vector3d(previousPosition).lerp(position, partialTick);
    }

    /**
     * Moves the point to where the snapshots put it at {@code tick}: between the two snapshots
     * around it, or at the last one. Snapshots older than the pair in use are dropped.
     */
    public void interpolate(double tick) {
        previousPosition.set(position);
        if (snapshots.isEmpty()) {
            return;
        }
        while (snapshots.size() > 1 && snapshots.get(1).interpolationTick() <= tick) {
            snapshots.remove(0);
        }
        Snapshot first = snapshots.get(0);
        if (snapshots.size() == 1 || tick <= first.interpolationTick()) {
            position.set(first.position());
            return;
        }
        Snapshot next = snapshots.get(1);
        double span = next.interpolationTick() - first.interpolationTick();
        double t = span <= 0 ? 1 : (tick - first.interpolationTick()) / span;
        position.set(first.position()).lerp(next.position(), Math.max(0, Math.min(1, t)));
    }
}
