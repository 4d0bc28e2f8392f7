package net.minecraft.client.gui.screens;
// Stand-in for Minecraft (Screen base class); not the real code.

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) { this.title = title; }
}
