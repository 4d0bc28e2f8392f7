package net.minecraft.world.entity.player;
// Stand-in for Minecraft (Abilities); not the real code.

public class Abilities {
    public boolean instabuild;
}
