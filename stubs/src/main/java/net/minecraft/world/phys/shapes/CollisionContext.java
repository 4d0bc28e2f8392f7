package net.minecraft.world.phys.shapes;
// Stand-in for Minecraft (CollisionContext); not the real code.

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public interface CollisionContext {
    @Nullable
    Entity getEntity();

    static CollisionContext empty() {
        return () -> null;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }
}
