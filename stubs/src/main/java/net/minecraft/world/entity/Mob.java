package net.minecraft.world.entity;
// Stand-in for Minecraft (Mob); not the real code.

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // This navigation never plans or follows paths, unlike Minecraft's.
        this.navigation = new PathNavigation(this);
    }

    public PathNavigation getNavigation() { return navigation; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean canBeLeashed() { return true; }
}
