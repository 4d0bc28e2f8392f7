package net.minecraft.network.chat;
// Stand-in for Minecraft (Component); not the real code.

/** Chat text: literal or translatable (rendered through Language). */
public interface Component extends com.mojang.brigadier.Message {
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
