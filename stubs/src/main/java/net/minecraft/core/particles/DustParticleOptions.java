package net.minecraft.core.particles;
// Stand-in for Minecraft (DustParticleOptions); not the real code.

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    /**
     * The scale is stored unclamped, unlike the game.
     */
    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }

    public Vector3f getColor() { return color; }

    public float getScale() { return scale; }
}
