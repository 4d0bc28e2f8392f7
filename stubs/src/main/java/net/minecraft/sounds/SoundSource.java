package net.minecraft.sounds;
// Stand-in for Minecraft (SoundSource); not the real code.

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
