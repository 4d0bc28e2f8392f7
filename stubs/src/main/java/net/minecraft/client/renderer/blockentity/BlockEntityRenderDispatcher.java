package net.minecraft.client.renderer.blockentity;
// Stand-in for Minecraft (BlockEntityRenderDispatcher, a type only); not the real code.

public class BlockEntityRenderDispatcher {}
