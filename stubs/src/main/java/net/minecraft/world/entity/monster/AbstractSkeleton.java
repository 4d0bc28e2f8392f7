package net.minecraft.world.entity.monster;
// Stand-in for Minecraft (AbstractSkeleton); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }
}
