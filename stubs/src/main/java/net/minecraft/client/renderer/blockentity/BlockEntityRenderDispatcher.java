package net.minecraft.client.renderer.blockentity;
// Stand-in for Minecraft (BlockEntityRenderDispatcher, a type only); not the real code.

/** Block entity renderers (none in the stand-in). */
public class BlockEntityRenderDispatcher {
}
