package net.minecraft.world.item;
// Stand-in for Minecraft (AirItem); not the real code.

import net.minecraft.world.level.block.Block;

public class AirItem extends Item {
    private final Block block;

    public AirItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
