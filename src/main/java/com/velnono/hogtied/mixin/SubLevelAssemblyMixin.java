/*
 * Hooks the start of SubLevelAssemblyHelper.moveBlocks so that saved tow-rope endpoints follow the
 * blocks being moved. It hands the moved block list and the move transform to the level's
 * TowRopeSavedData.
 */
package com.velnono.hogtied.mixin;

import com.velnono.hogtied.tow.TowRopeSavedData;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SubLevelAssemblyHelper.class, remap = false)
public abstract class SubLevelAssemblyMixin {
    /**
     * Injected at HEAD, so it runs before the original method body, while the block list and
     * transform are seen before any block has moved.
     */
    @Inject(method = "moveBlocks", at = @At("HEAD"))
    private static void hogtied$followMovedRopePoints(ServerLevel level,
                                                      SubLevelAssemblyHelper.AssemblyTransform transform,
                                                      Iterable<BlockPos> blocks,
                                                      CallbackInfo ci) {
        // Compares by identity. The remap runs only when the transform belongs to the very level
        // the blocks are moved in; otherwise this level's rope data is left untouched.
        if (transform.getLevel() == level) {
            TowRopeSavedData.get(level).remapMovedBlocks(blocks, transform::apply);
        }
    }
}
