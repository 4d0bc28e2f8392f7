package net.minecraft.client.renderer.culling;
// Stand-in for Minecraft (Frustum; the stand-in culls nothing); not the real code.

import net.minecraft.world.phys.AABB;

/** The view volume. The stand-in sees everything. */
public class Frustum {
    public void prepare(double camX, double camY, double camZ) {}

    public boolean isVisible(AABB box) { return true; }
}
