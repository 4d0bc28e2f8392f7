package dev.jonas.remains;
// Stand-in for Remains (something a player drags); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public interface Dragged {
    boolean isRemoved();

    void letGo(String reason);

    boolean hang(ServerPlayer by, BlockPos clicked);

    boolean nailTo(ServerPlayer by, BlockPos aimed, Direction face, ItemStack stack);
}
