package net.minecraft.world.phys.shapes;
// Stand-in for Minecraft (CollisionContext); not the real code.

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    Entity getEntity();

    static CollisionContext empty() { return () -> null; }

    static CollisionContext of(Entity entity) { return () -> entity; }
}
