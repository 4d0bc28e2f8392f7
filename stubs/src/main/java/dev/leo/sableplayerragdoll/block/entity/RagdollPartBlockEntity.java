package dev.leo.sableplayerragdoll.block.entity;
// Stand-in for Sable Player Ragdolls (a player ragdoll part's block entity); not the real code.

import dev.leo.sableplayerragdoll.block.RagdollBodyPart;
import dev.leo.sableplayerragdoll.block.RagdollPartBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RagdollPartBlockEntity extends BlockEntity {
    public static final BlockEntityType<RagdollPartBlockEntity> TYPE =
            BlockEntityType.Builder.of(RagdollPartBlockEntity::new, RagdollPartBlock.PLAYER_PART).build(null);

    private RagdollBodyPart bodyPart = RagdollBodyPart.TORSO;

    public RagdollPartBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public RagdollBodyPart bodyPart() { return bodyPart; }

    public void setPart(RagdollBodyPart bodyPart) { this.bodyPart = bodyPart; }
}
