package net.minecraft.client.gui;
// Stand-in for Minecraft (Font: fixed-width text metrics); not the real code.

import net.minecraft.network.chat.Component;

/** Text metrics: every character is 6 pixels wide. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
