package net.minecraft.world.entity.npc;
// Stand-in for Minecraft (WanderingTrader); not the real code.

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }
}
