package net.minecraft.client.renderer;
// Stand-in for Minecraft (GameRenderer: owner of the main camera); not the real code.

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() { return mainCamera; }
}
