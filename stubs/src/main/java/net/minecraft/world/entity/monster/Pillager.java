package net.minecraft.world.entity.monster;
// Stand-in for Minecraft (Pillager); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) { super(type, level); }
}
