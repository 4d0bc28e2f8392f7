package net.minecraft.client.model.geom;
// Stand-in for Minecraft (EntityModelSet, a type only); not the real code.

/** Baked entity model layers (none in the stand-in). */
public class EntityModelSet {
}
