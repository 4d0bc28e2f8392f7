package net.minecraft.world.entity;
// Stand-in for Minecraft (MoverType); not the real code.

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
