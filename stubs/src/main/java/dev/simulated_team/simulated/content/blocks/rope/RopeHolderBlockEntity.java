package dev.simulated_team.simulated.content.blocks.rope;
// Stand-in for Simulated (rope holder block entity); not the real code.

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.index.SimBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class RopeHolderBlockEntity extends SmartBlockEntity {
    public RopeHolderBlockEntity(BlockPos pos, BlockState state) { super(SimBlocks.ROPE_HOLDER_ENTITY, pos, state); }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new RopeStrandHolderBehavior(this));
    }
}
