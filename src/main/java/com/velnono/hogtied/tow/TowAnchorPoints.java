package com.velnono.hogtied.tow;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dev.ryanhcode.sable.Sable;
import dev.simulated_team.simulated.content.blocks.rope.RopeHolderBlock;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Which blocks take a tow rope: fences and Simulated rope holders. Blocks on a Sable ship sit in
 * the ship's plot of the same level, so the same tests work there. Everything here only reads
 * block states and block entities, so it works on client levels too.
 */
public final class TowAnchorPoints {
    private TowAnchorPoints() {
    }

    public static boolean isTowBlockAttachment(Level level, BlockPos pos) {
        return isFence(level, pos) || isRopeHolder(level, pos);
    }

    /** Anything in the fences tag, or any fence block that a data pack left out of it. */
    public static boolean isFence(Level level, BlockPos pos) {
        // An unloaded block never counts, and reading it must not load its chunk.
        if (!level.isLoaded(pos)) return false;
        BlockState state = level.getBlockState(pos);
        return state.is(BlockTags.FENCES) || state.getBlock() instanceof FenceBlock;
    }

    private static boolean isRopeHolder(Level level, BlockPos pos) {
        return level.isLoaded(pos) && level.getBlockState(pos).getBlock() instanceof RopeHolderBlock;
    }

    /** Whether a Simulated rope holder already holds one of Simulated's own ropes. */
    public static boolean hasSimulatedRopeAttachment(Level level, BlockPos pos) {
        if (!isRopeHolder(level, pos) || !(level.getBlockEntity(pos) instanceof SmartBlockEntity holder)) return false;
        RopeStrandHolderBehavior behaviour = holder.getBehaviour(RopeStrandHolderBehavior.TYPE);
        return behaviour != null && behaviour.isAttached();
    }

    /** Where a rope ties onto the block, in the block's own coordinates (plot coordinates on a ship). */
    public static Vec3 ropePoint(BlockPos pos) {
        return Vec3.atCenterOf(pos);
    }

    /** The rope point in world coordinates, projected out of the ship when the block is on one. */
    public static Vec3 worldRopePoint(Level level, BlockPos pos) {
        return Sable.HELPER.projectOutOfSubLevel(level, ropePoint(pos));
    }
}
