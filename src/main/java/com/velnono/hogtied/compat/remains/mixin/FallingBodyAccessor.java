/*
 * Mixin accessor applied to FallingBody instances. It reads the nullable rag field and invokes the
 * private take method, which takes the grabbing player and a float weight and returns a boolean.
 * Callers use it by casting a FallingBody to this interface.
 */
package com.velnono.hogtied.compat.remains.mixin;

import dev.jonas.remains.FallingBody;
import dev.jonas.remains.Ragdoll;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Access to Remains' FallingBody internals: the ragdoll handle and the
 * take path that links a body to its holder.
 */
@Mixin(value = FallingBody.class, remap = false)
public interface FallingBodyAccessor {
    @Nullable
    @Accessor("rag")
    Ragdoll hogtied$getRag();

    @Invoker("take")
    boolean hogtied$take(ServerPlayer player, float weight);
}
