package net.minecraft.world.entity;
// Stand-in for Minecraft (EquipmentSlot); not the real code.

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY
}
