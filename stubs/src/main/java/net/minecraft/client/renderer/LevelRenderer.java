package net.minecraft.client.renderer;
// Stand-in for Minecraft (LevelRenderer light lookup: always full bright); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) { return 15 << 20 | 15 << 4; }
}
