package net.minecraft.world.entity;
// Stand-in for Minecraft (Pose); not the real code.

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING
}
