package net.minecraft.world.item.context;
// Stand-in for Minecraft (BlockPlaceContext); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockHitResult hit = context.getHitResult();
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        // Replaceability here ignores the placing context, unlike Minecraft, which passes the
        // context to canBeReplaced.
        this.replaceClicked = context.getLevel().getBlockState(hit.getBlockPos()).canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
}
