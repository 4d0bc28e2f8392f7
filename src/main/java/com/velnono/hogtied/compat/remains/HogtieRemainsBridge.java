/*
 * Registers a hogtie carry in Remains' per-player held map through accessor calls, so a holder
 * can't carry a hogtied player and another live dragged thing at once.
 */
package com.velnono.hogtied.compat.remains;

import com.velnono.hogtied.compat.remains.mixin.DragAccessor;

import dev.jonas.remains.Dragged;
import dev.jonas.remains.RemainsConfig;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

final class HogtieRemainsBridge {
    /**
     * Fails when the holder already has a Dragged that isn't removed; a removed entry is simply
     * replaced.
     */
    static boolean claim(ServerPlayer holder, UUID target) {
        if (DragAccessor.hogtied$held().get(holder.getUUID()) instanceof Dragged other
                && !other.isRemoved()) {
            return false;
        }
        DragAccessor.hogtied$took(holder, new HogtieDragged(holder, target), 1);
        return true;
    }

    static boolean owned(ServerPlayer holder, UUID target) {
        return DragAccessor.hogtied$held().get(holder.getUUID()) instanceof HogtieDragged tied
                && tied.target.equals(target);
    }

    static void drop(ServerPlayer holder) {
        // Only hogtie carries are dropped, so Remains' own dragged bodies are left alone.
        if (DragAccessor.hogtied$held().get(holder.getUUID()) instanceof HogtieDragged) {
            DragAccessor.hogtied$dropped(holder);
        }
    }

    static double reach() {
        return RemainsConfig.dragReach();
    }

    static double slowdown() {
        // Half of Remains' drag slowdown, clamped to 0 through 0.85; a setting of 0.6 gives 0.3
        // and 2.0 gives 0.85.
        return Math.max(0, Math.min(0.85, 0.5 * RemainsConfig.dragSlowdown()));
    }

    static boolean enabled() {
        return RemainsConfig.dragging();
    }
}
