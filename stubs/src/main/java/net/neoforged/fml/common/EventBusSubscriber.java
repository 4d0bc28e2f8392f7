package net.neoforged.fml.common;
// Stand-in for FML (the @EventBusSubscriber annotation the loader scans for); not the real code.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Registers the static {@code @SubscribeEvent} methods of the class on a bus at load time. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.GAME;

    /** Which bus the subscriber goes on. */
    enum Bus {
        /** {@code NeoForge.EVENT_BUS}. */
        GAME,
        /** The owning mod's own bus. */
        MOD
    }
}
