package net.minecraft.world.level.block;
// Stand-in for Minecraft (FenceBlock); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    private static final VoxelShape POST = Block.box(6, 0, 6, 10, 16, 10);
    private static final VoxelShape POST_COLLISION = Block.box(6, 0, 6, 10, 24, 10);

    public FenceBlock(Properties properties) { super(properties); }

    /**
     * Always the bare post in this stub, unlike Minecraft, which adds arms toward connected
     * neighbours from the state's side properties.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POST;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return POST_COLLISION;
    }
}
