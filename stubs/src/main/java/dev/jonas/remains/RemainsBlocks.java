package dev.jonas.remains;
// Stand-in for Remains (block registrations); not the real code.

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.Block;

public final class RemainsBlocks {
    private static final CorpseBlock CORPSE_BLOCK = Registry.register(BuiltInRegistries.BLOCK,
            Remains.path("corpse"), new CorpseBlock(Block.Properties.of()));
    public static final Supplier<CorpseBlock> CORPSE = () -> CORPSE_BLOCK;
    public static final BlockEntityType<CorpseBlockEntity> CORPSE_ENTITY =
            BlockEntityType.Builder.of(CorpseBlockEntity::new, CORPSE_BLOCK).build(null);

    public static void init() {
    }
}
