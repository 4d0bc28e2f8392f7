package net.minecraft.world.entity;
// Stand-in for Minecraft (MobCategory); not the real code.

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
