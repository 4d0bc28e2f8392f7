package dev.simulated_team.simulated.content.blocks.rope.strand.client;
// Stand-in for Simulated (client rope point); not the real code.

import org.joml.Vector3d;

public record ClientRopePoint(Vector3d position, Vector3d previousPosition) {
}
