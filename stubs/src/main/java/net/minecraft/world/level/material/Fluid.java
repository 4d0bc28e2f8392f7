package net.minecraft.world.level.material;
// Stand-in for Minecraft (Fluid); not the real code.

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final FluidState defaultState;
    private final java.util.function.Supplier<BlockState> block;

    public Fluid(java.util.function.Supplier<BlockState> block) {
        this.block = block;
        this.defaultState = new FluidState(this, 8, true);
    }

    public FluidState defaultFluidState() { return defaultState; }

    public boolean is(TagKey<Fluid> tag) { return builtInRegistryHolder().is(tag); }

    public Holder<Fluid> builtInRegistryHolder() { return BuiltInRegistries.FLUID.wrapAsHolder(this); }

    /**
     * The given state is ignored, unlike Minecraft, which sets the block's level from the fluid's
     * amount.
     */
    public BlockState createLegacyBlock(FluidState state) { return block.get(); }

    @Override
    public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
