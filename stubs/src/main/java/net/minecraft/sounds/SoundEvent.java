package net.minecraft.sounds;
// Stand-in for Minecraft (SoundEvent); not the real code.

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only the id, without the game's optional fixed range.
 */
public final class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }

    @Override
    public String toString() { return location.toString(); }
}
