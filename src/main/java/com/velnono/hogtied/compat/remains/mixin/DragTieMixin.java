/*
 * Injects at the head of Drag.useOn so that a dragging player's use on a block is handled here
 * first. It tries HogtieServer.hangHeld, then BodyTying.tryTie with this player's entry from
 * Remains' HELD map. The call is cancelled only when one of them succeeds, so otherwise Remains'
 * own useOn runs unchanged.
 */
package com.velnono.hogtied.compat.remains.mixin;

import com.velnono.hogtied.compat.remains.BodyTying;
import com.velnono.hogtied.hogtie.HogtieServer;

import dev.jonas.remains.Drag;
import dev.jonas.remains.Dragged;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a player who is dragging something use a rope point to hang a
 * hogtied captive or tie the held body to it, instead of Remains' own
 * use handling.
 */
@Mixin(value = Drag.class, remap = false)
public abstract class DragTieMixin {
    /**
     * This is the same map DragAccessor exposes; here it is reached as a shadowed field, since
     * this is a mixin into Drag itself.
     */
    @Shadow @Final private static Map<UUID, Dragged> HELD;

    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private static void hogtied$tieToRopePoint(ServerPlayer player, BlockPos anchor, Direction facing, CallbackInfo ci) {
        // Hanging a held captive takes priority over tying a body.
        if (HogtieServer.hangHeld(player, anchor)) {
            ci.cancel();
            return;
        }

        // The HELD lookup comes after the hang attempt, because hangHeld does not use this entry.
        Dragged held = HELD.get(player.getUUID());
        if (held == null) {
            return; // not carrying anything
        }

        // If tryTie returns false, the callback is left uncancelled and Remains' useOn proceeds.
        if (BodyTying.tryTie(player, anchor, held)) {
            ci.cancel();
        }
    }
}
