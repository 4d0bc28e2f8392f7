package net.minecraft.client.renderer.texture;
// Stand-in for Minecraft (OverlayTexture constants); not the real code.

/** Packed overlay coordinates. */
public final class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    private OverlayTexture() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
