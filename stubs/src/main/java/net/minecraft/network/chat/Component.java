package net.minecraft.network.chat;
// Stand-in for Minecraft (Component); not the real code.

import java.util.List;

/** Chat text: literal or translatable (rendered through Language), with appended siblings. */
public interface Component extends com.mojang.brigadier.Message {
    /** The rendered plain text. */
    String getString();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        MutableComponent c = new MutableComponent(null, key, args);
        c.fallback = fallback;
        return c;
    }

    static MutableComponent empty() {
        return literal("");
    }

    static Component nullToEmpty(String text) {
        return text == null ? empty() : literal(text);
    }
}
