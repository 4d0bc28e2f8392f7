package com.velnono.hogtied.compat.remains;

import com.velnono.hogtied.hogtie.HogtieServer;

import dev.jonas.remains.Dragged;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * A hogtied player seen through Remains' carried-thing interface.
 */
final class HogtieDragged implements Dragged {

    /** The carrier. */
    final ServerPlayer holder;
    /** The carried hogtied player. */
    final UUID target;

    HogtieDragged(ServerPlayer holder, UUID target) {
        this.holder = holder;
        this.target = target;
    }
    /**
     * The state argument is ignored; this drops whatever HogtieServer has the holder carrying.
     */
    public void letGo(String state) {
        HogtieServer.dropHeld(holder);
    }

    @Override
    public boolean isRemoved() {
        // Stale once HogtieServer no longer has this holder holding this target.
        return !HogtieServer.holds(holder, target);
    }
    public boolean hang(ServerPlayer by, BlockPos clicked) {
        return HogtieServer.hangHeld(by, clicked);
    }

    /** Hogtied players can't be nailed; always returns false. */
    public boolean nailTo(ServerPlayer by, BlockPos aimed, Direction face, ItemStack headgear) {
        return false;
    }
}
