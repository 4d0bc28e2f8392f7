package net.minecraft.world.item;
// Stand-in for Minecraft (UseAnim); not the real code.

public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH
}
