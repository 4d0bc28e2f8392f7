package dev.simulated_team.simulated.content.blocks.rope;
// Stand-in for Simulated (rope holder block); not the real code.

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RopeHolderBlock extends Block implements EntityBlock {
    public RopeHolderBlock(Block.Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new RopeHolderBlockEntity(pos, state); }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!movedByPiston && !newState.is(this) && level.getBlockEntity(pos) instanceof SmartBlockEntity smart) {
            RopeStrandHolderBehavior holder = smart.getBehaviour(RopeStrandHolderBehavior.TYPE);
            if (holder != null) holder.destroyRope(null, null, true);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    public static InteractionResult shearRope(RopeHolderBlock block, Level level, BlockPos pos, ServerPlayer player) {
        RopeStrandHolderBehavior holder = RopeStrandHolderBehavior.get(level, pos);
        if (holder == null || !holder.isAttached()) return InteractionResult.PASS;
        holder.destroyRope(player, null, !player.hasInfiniteMaterials());
        return InteractionResult.SUCCESS;
    }

    static SmartBlockEntity blockEntity(Level level, BlockPos pos) {
        if (!(level.getBlockState(pos).getBlock() instanceof RopeHolderBlock)) return null;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null && !level.isClientSide) {
            be = new RopeHolderBlockEntity(pos.immutable(), level.getBlockState(pos));
            level.setBlockEntity(be);
        }
        return be instanceof SmartBlockEntity smart ? smart : null;
    }
}
