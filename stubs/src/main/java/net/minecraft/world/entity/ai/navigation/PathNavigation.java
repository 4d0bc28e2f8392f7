package net.minecraft.world.entity.ai.navigation;
// Stand-in for Minecraft (PathNavigation); not the real code.

import net.minecraft.world.entity.Mob;

/** The stand-in has no path finding; a navigation is always done. */
public class PathNavigation {
    protected final Mob mob;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public void stop() {}

    public boolean isDone() { return true; }

    public boolean moveTo(double x, double y, double z, double speed) { return false; }
}
