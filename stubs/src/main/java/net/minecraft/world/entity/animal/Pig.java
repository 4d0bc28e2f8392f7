package net.minecraft.world.entity.animal;
// Stand-in for Minecraft (Pig); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }
}
