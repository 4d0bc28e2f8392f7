package net.minecraft.world.entity.ai.navigation;
// Stand-in for Minecraft (PathNavigation); not the real code.

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    protected final Mob mob;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public void stop() {}
}
