package net.neoforged.neoforge.event.entity.living;
// Stand-in for NeoForge (LivingDamageEvent); not the real code.

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) { super(entity); }

    public static class Post extends LivingDamageEvent {
        private final float newDamage;

        /**
         * Drops the source; NeoForge's Post also returns source and original damage.
         */
        public Post(LivingEntity entity, DamageSource source, float newDamage) {
            super(entity);
            this.newDamage = newDamage;
        }

        public float getNewDamage() { return newDamage; }
    }
}
