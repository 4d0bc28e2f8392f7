package dev.leo.sableplayerragdoll.mob.block.entity;
// Stand-in for Sable Player Ragdolls (a mob ragdoll part's block entity); not the real code.

import dev.leo.sableplayerragdoll.block.RagdollPartBlock;
import dev.leo.sableplayerragdoll.mob.block.MobPartRole;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MobRagdollPartBlockEntity extends BlockEntity {
    public static final BlockEntityType<MobRagdollPartBlockEntity> TYPE =
            BlockEntityType.Builder.of(MobRagdollPartBlockEntity::new, RagdollPartBlock.MOB_PART).build(null);

    private UUID sourceEntityId;
    private MobPartRole role = MobPartRole.TORSO;
    private double ySize = 0.5;

    public MobRagdollPartBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public UUID sourceEntityId() { return sourceEntityId; }

    public MobPartRole role() { return role; }

    public double ySize() { return ySize; }

    public void setPart(UUID sourceEntityId, MobPartRole role, double ySize) {
        this.sourceEntityId = sourceEntityId;
        this.role = role;
        this.ySize = ySize;
    }
}
