package net.neoforged.fml.common;
// Stand-in for FML (the @Mod annotation the loader scans for); not the real code.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Marks a mod's entry class; the loader constructs it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    /** Sides on which the class is loaded; empty means both. */
    Dist[] dist() default {};
}
