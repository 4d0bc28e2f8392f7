package dev.simulated_team.simulated.content.blocks.rope.strand.server;
// Stand-in for Simulated (which end of a rope strand); not the real code.

public enum RopeAttachmentPoint {
    START,
    END
}
