package dev.simulated_team.simulated.content.blocks.rope.strand.server;
// Stand-in for Simulated (a rope strand end fixed to a block); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public record RopeAttachment(BlockPos blockAttachment, Vec3 point) {
}
