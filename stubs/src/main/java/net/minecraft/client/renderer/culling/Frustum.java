package net.minecraft.client.renderer.culling;
// Stand-in for Minecraft (Frustum; the stand-in culls nothing); not the real code.

import net.minecraft.world.phys.AABB;

/** The view volume. The stand-in sees everything. */
public class Frustum {
    private double camX;
    private double camY;
    private double camZ;

    public void prepare(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    public boolean isVisible(AABB box) {
        return true;
    }
}
