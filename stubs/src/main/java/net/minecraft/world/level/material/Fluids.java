package net.minecraft.world.level.material;
// Stand-in for Minecraft (Fluids); not the real code.

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

/**
 * Lava and flowing lava are absent, and each fluid here is a plain Fluid rather than its own
 * subclass.
 */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(() -> Blocks.AIR.defaultBlockState()));
    public static final Fluid WATER = register("water", new Fluid(() -> Blocks.WATER.defaultBlockState()));
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid(() -> Blocks.WATER.defaultBlockState()));

    private Fluids() {}

    private static Fluid register(String id, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, id, fluid);
    }
}
