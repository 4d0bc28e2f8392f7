package net.minecraft.world.level;
// Stand-in for Minecraft (GameType); not the real code.

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public void updatePlayerAbilities(Abilities a) {
        a.instabuild = this == CREATIVE;
        a.invulnerable = this == CREATIVE || this == SPECTATOR;
        a.mayfly = a.invulnerable;
        a.mayBuild = this != ADVENTURE && this != SPECTATOR;
        if (!a.mayfly) a.flying = false;
    }

    public boolean isCreative() { return this == CREATIVE; }

    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
