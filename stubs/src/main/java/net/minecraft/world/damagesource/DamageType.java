package net.minecraft.world.damagesource;
// Stand-in for Minecraft (DamageType); not the real code.

public record DamageType(String msgId, float exhaustion) {
}
