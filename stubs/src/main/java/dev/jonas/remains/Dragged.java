package dev.jonas.remains;
// Stand-in for Remains (something a player drags); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A thing held by a dragging player (see {@link Drag}). */
public interface Dragged {
    boolean isRemoved();

    /** The holder lets go; {@code reason} may be null. */
    void letGo(@Nullable String reason);

    /** Hangs the thing on the clicked block; false when it cannot hang there. */
    boolean hang(ServerPlayer by, BlockPos clicked);

    /** Nails the thing to the aimed face with the given item; false when it cannot. */
    boolean nailTo(ServerPlayer by, BlockPos aimed, Direction face, ItemStack stack);
}
