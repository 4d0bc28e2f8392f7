/*
 * Adds two hooks to FallingBody. At the head of land, it cancels landing for a body that either
 * has an entity attachment in TowRopeSavedData or is reported adrift by BodyRopes.adrift, and
 * zeroes the shadowed still and age counters. After every tick, it hands bodies that are still
 * present and untied to BodyRopes.floatLoose. Both hooks look up attachments by the entity's UUID.
 */
package com.velnono.hogtied.compat.remains.mixin;

import com.velnono.hogtied.compat.remains.BodyRopes;
import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.jonas.remains.FallingBody;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps two kinds of body from landing: bodies tied to a rope, and
 * bodies adrift. Untied bodies also get the loose-body float each tick.
 */
@Mixin(value = FallingBody.class, remap = false)
public abstract class FallingBodyLandMixin {
    @Shadow private int still;
    @Shadow private int age;

    @Inject(method = "land", at = @At("HEAD"), cancellable = true)
    private void hogtied$stayLoose(ServerLevel level, CallbackInfo ci) {
        // The cast goes through Object because the mixin class does not extend Entity at compile
        // time.
        Entity self = (Entity) (Object) this;
        if (TowRopeSavedData.get(level).hasEntityAttachment(self.getUUID())
                || BodyRopes.adrift(level, self)) {
            // Reset the body's counters and skip landing.
            still = 0;
            age = 0;
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void hogtied$floatWhenLoose(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Only bodies that are still present and not tied to a rope.
        if (self.level() instanceof ServerLevel level && !self.isRemoved()
                && !TowRopeSavedData.get(level).hasEntityAttachment(self.getUUID())) {
            BodyRopes.floatLoose(level, self);
        }
    }
}
