package dev.leo.sableplayerragdoll.block.entity;
// Stand-in for Sable Player Ragdolls (a player ragdoll part's block entity); not the real code.

import dev.leo.sableplayerragdoll.block.RagdollBodyPart;
import dev.leo.sableplayerragdoll.block.RagdollPartBlock;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RagdollPartBlockEntity extends BlockEntity {
    public static final BlockEntityType<RagdollPartBlockEntity> TYPE =
            BlockEntityType.Builder.of(RagdollPartBlockEntity::new, RagdollPartBlock.PLAYER_PART).build(null);

    private RagdollBodyPart bodyPart = RagdollBodyPart.TORSO;
    @Nullable
    private UUID playerId;

    public RagdollPartBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public RagdollBodyPart bodyPart() { return bodyPart; }

    @Nullable
    public UUID playerId() { return playerId; }

    public void setPart(RagdollBodyPart bodyPart, UUID playerId) {
        this.bodyPart = bodyPart;
        this.playerId = playerId;
    }
}
