package dev.simulated_team.simulated.index;
// Stand-in for Simulated (block registrations); not the real code.

import dev.simulated_team.simulated.Simulated;
import dev.simulated_team.simulated.content.blocks.rope.RopeHolderBlock;
import dev.simulated_team.simulated.content.blocks.rope.RopeHolderBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.Block;

public final class SimBlocks {
    public static final RopeHolderBlock ROPE_HOLDER = Registry.register(BuiltInRegistries.BLOCK,
            Simulated.path("rope_holder"), new RopeHolderBlock(Block.Properties.of()));
    public static final BlockEntityType<RopeHolderBlockEntity> ROPE_HOLDER_ENTITY =
            BlockEntityType.Builder.of(RopeHolderBlockEntity::new, ROPE_HOLDER).build(null);

    public static void init() {
    }
}
