package net.neoforged.fml.config;
// Stand-in for FML (the config spec interface); not the real code.

/** A config specification that a mod registers. */
public interface IConfigSpec {
    /** True when the spec has no values. */
    boolean isEmpty();
}
