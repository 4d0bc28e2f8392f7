package net.minecraft.world.entity.animal;
// Stand-in for Minecraft (Sheep); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }
}
