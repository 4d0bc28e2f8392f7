package dev.jonas.remains;
// Stand-in for Remains (corpse block with decay stage and cause of death); not the real code.

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CorpseBlock extends Block implements EntityBlock {
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 3);
    public static final EnumProperty<Cause> CAUSE = EnumProperty.create("cause", Cause.class);

    public CorpseBlock(Block.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0).setValue(CAUSE, Cause.NATURAL));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new CorpseBlockEntity(pos, state); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, CAUSE);
    }

    public enum Cause implements StringRepresentable {
        NATURAL,
        VIOLENT,
        DROWNED,
        HANGED;

        @Override
        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    }
}
