package net.minecraft.world.damagesource;
// Stand-in for Minecraft (DamageType); not the real code.

/** A damage type as read from {@code data/<namespace>/damage_type/<name>.json}. */
public record DamageType(String msgId, float exhaustion) {
}
