package net.minecraft.core.particles;
// Stand-in for Minecraft (ParticleOptions); not the real code.

public interface ParticleOptions {}
