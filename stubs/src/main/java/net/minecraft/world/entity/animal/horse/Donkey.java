package net.minecraft.world.entity.animal.horse;
// Stand-in for Minecraft (Donkey); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Donkey extends AbstractHorse {
    public Donkey(EntityType<? extends Donkey> type, Level level) { super(type, level); }
}
