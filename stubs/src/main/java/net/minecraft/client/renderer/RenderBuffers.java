package net.minecraft.client.renderer;
// Stand-in for Minecraft (RenderBuffers: holder of the counting buffer source); not the real code.

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
