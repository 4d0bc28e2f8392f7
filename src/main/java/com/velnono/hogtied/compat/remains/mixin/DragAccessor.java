/*
 * Mixin accessor for Remains' Drag class. It exposes the static HELD map and invokes the private
 * took and dropped methods, so other code can read what each player holds and run the same
 * bookkeeping Drag does. The method bodies only throw, because Mixin replaces them.
 */
package com.velnono.hogtied.compat.remains.mixin;

import dev.jonas.remains.Drag;
import dev.jonas.remains.Dragged;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Access to Remains' drag internals: the held-body map and the
 * took/dropped bookkeeping.
 */
@Mixin(value = Drag.class, remap = false)
public interface DragAccessor {
    /**
     * DragTieMixin reads the same map keyed by player UUID.
     */
    @Accessor("HELD")
    static Map<UUID, Dragged> hogtied$held() {
        throw new AssertionError();
    }

    /**
     * Takes the player, the Dragged entry and a float weight.
     */
    @Invoker("took")
    static void hogtied$took(ServerPlayer player, Dragged item, float weight) {
        throw new AssertionError();
    }

    @Invoker("dropped")
    static void hogtied$dropped(ServerPlayer player) {
        throw new AssertionError();
    }
}
