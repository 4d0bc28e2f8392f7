package dev.simulated_team.simulated.content.blocks.rope.strand.client;
// Stand-in for Simulated (client rope point with interpolation snapshots); not the real code.

import java.util.List;

import org.joml.Vector3d;

public record ClientRopePoint(Vector3d position, Vector3d previousPosition, List<Snapshot> snapshots) {
    public record Snapshot(double interpolationTick, Vector3d position) {
    }
}
