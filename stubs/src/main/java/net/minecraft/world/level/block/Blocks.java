package net.minecraft.world.level.block;
// Stand-in for Minecraft (Blocks); not the real code.

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluids;

/**
 * Holds only four of Minecraft's blocks, so references to any other block will not compile here.
 */
public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().noCollission().air().replaceable()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5f, 6f)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(BlockBehaviour.Properties.of().strength(2f, 3f)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().strength(100f)));

    private Blocks() {}

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
