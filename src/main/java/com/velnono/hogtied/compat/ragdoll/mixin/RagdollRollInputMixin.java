package com.velnono.hogtied.compat.ragdoll.mixin;

import com.velnono.hogtied.hogtie.HogtieServer;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops Ragdoll's forward/strafe movement input while the player is hogtied.
 * Targets Ragdoll's RagdollControlHelper by string, leaving the class optional.
 */
@Mixin(targets = "dev.leo.sableplayerragdoll.physics.RagdollControlHelper", remap = false)
public abstract class RagdollRollInputMixin {

    /**
     * Cancelling at HEAD skips all of updateInput for this call.
     */
    @Inject(method = "updateInput", at = @At("HEAD"), cancellable = true)
    private static void hogtied$ownRoll(ServerPlayer player, float forward, float strafe,
                                        CallbackInfo ci) {
        // Only nonzero input is dropped, so a zero-input update still reaches Ragdoll while
        // hogtied.
        if (HogtieServer.isHogtied(player) && (forward != 0 || strafe != 0)) {
            ci.cancel();
        }
    }
}
