package dev.leo.sableplayerragdoll.block;
// Stand-in for Sable Player Ragdolls (the block at the centre of a ragdoll part's plot); not the real code.

import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.mob.block.entity.MobRagdollPartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RagdollPartBlock extends Block implements EntityBlock {
    public static final RagdollPartBlock PLAYER_PART = new RagdollPartBlock(false);
    public static final RagdollPartBlock MOB_PART = new RagdollPartBlock(true);

    private final boolean mob;

    private RagdollPartBlock(boolean mob) {
        super(Properties.of());
        this.mob = mob;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return mob ? new MobRagdollPartBlockEntity(pos, state) : new RagdollPartBlockEntity(pos, state);
    }
}
