package net.minecraft.world.entity.animal.horse;
// Stand-in for Minecraft (Mule); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Mule extends AbstractHorse {
    public Mule(EntityType<? extends Mule> type, Level level) { super(type, level); }
}
