package net.minecraft.world.entity;
// Stand-in for Minecraft (Mob); not the real code.

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** A mob without AI: it only moves by its velocity (and walking input if set). */
public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
    }

    public PathNavigation getNavigation() { return navigation; }

    @Nullable
    public LivingEntity getTarget() { return target; }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public boolean canBeLeashed() { return true; }

    public boolean isNoAi() { return noAi; }

    public void setNoAi(boolean v) { noAi = v; }
}
