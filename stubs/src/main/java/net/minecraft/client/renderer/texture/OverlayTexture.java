package net.minecraft.client.renderer.texture;
// Stand-in for Minecraft (OverlayTexture constants); not the real code.

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {}
}
