package net.minecraft.world.level;
// Stand-in for Minecraft (ItemLike); not the real code.

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
