package net.minecraft.world.level;
// Stand-in for Minecraft (BlockAndTintGetter); not the real code.

public interface BlockAndTintGetter extends BlockGetter {
}
