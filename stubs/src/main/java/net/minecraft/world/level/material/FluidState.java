package net.minecraft.world.level.material;
// Stand-in for Minecraft (FluidState); not the real code.

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;

    public FluidState(Fluid type, int amount, boolean source) {
        this.type = type;
        this.amount = amount;
        this.source = source;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return source && !isEmpty(); }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    public float getOwnHeight() { return getAmount() / 9.0f; }

    /**
     * Ignores the world in this stub, unlike Minecraft, which returns 1 when the same fluid is
     * directly above.
     */
    public float getHeight(BlockGetter level, BlockPos pos) { return getOwnHeight(); }

    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && type.is(tag); }

    public BlockState createLegacyBlock() { return type.createLegacyBlock(this); }

    @Override
    public String toString() { return "FluidState{" + type + ", " + getAmount() + "}"; }
}
