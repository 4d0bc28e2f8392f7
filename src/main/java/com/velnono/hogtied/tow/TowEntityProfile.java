package com.velnono.hogtied.tow;

import net.minecraft.world.entity.Entity;

/**
 * How heavy something on a rope feels. Weight is 1 for a player-sized creature and grows with the
 * square root of the hitbox volume, so a cow is about 1.3, a horse about 2.2 and a chicken about
 * 0.4.
 */
public record TowEntityProfile(double weight) {
    /** A player's hitbox: 0.6 × 0.6 × 1.8. */
    private static final double PLAYER_VOLUME = 0.6 * 0.6 * 1.8;
    private static final double MIN_WEIGHT = 0.25;
    private static final double MAX_WEIGHT = 8.0;

    public static TowEntityProfile from(Entity entity) {
        double width = entity.getBbWidth();
        double volume = width * width * entity.getBbHeight();
        double weight = Math.sqrt(volume / PLAYER_VOLUME);
        // A zero-sized or absurd hitbox still gives a usable weight.
        return new TowEntityProfile(Math.clamp(weight, MIN_WEIGHT, MAX_WEIGHT));
    }
}
