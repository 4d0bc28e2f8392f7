package net.minecraft.world.item;
// Stand-in for Minecraft (ShearsItem); not the real code.

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }
}
