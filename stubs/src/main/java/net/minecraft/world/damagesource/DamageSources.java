package net.minecraft.world.damagesource;
// Stand-in for Minecraft (DamageSources); not the real code.

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess access;

    public DamageSources(RegistryAccess access) { this.access = access; }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(types().getHolderOrThrow(key)); }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(types().getHolderOrThrow(key), entity);
    }

    private Registry<DamageType> types() { return access.registryOrThrow(Registries.DAMAGE_TYPE); }

    /**
     * Builds a new source on each call; Minecraft builds generic, fall and similar sources once in
     * its constructor and reuses them.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
}
