package net.minecraft.world;
// Stand-in for Minecraft (InteractionHand); not the real code.

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
