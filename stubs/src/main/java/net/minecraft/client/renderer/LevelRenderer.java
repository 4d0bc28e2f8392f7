package net.minecraft.client.renderer;
// Stand-in for Minecraft (LevelRenderer light lookup: always full bright); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

/** Level drawing helpers. */
public class LevelRenderer {
    /** Packed light of full block and sky light. */
    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return FULL_BRIGHT;
    }
}
