package net.minecraft.world.entity;
// Stand-in for Minecraft (PathfinderMob); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
