package net.minecraft.world.entity;
// Stand-in for Minecraft (HumanoidArm); not the real code.

public enum HumanoidArm {
    LEFT, RIGHT;
}
