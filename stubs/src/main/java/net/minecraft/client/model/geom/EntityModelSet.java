package net.minecraft.client.model.geom;
// Stand-in for Minecraft (EntityModelSet, a type only); not the real code.

public class EntityModelSet {}
