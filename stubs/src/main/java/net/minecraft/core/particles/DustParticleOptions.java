package net.minecraft.core.particles;
// Stand-in for Minecraft (DustParticleOptions); not the real code.

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.scale = scale; }

    public float getScale() { return scale; }
}
