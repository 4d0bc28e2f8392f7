package net.minecraft.world.entity.player;
// Stand-in for Minecraft (Abilities); not the real code.

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
