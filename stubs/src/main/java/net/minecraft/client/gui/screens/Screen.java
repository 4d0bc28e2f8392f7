package net.minecraft.client.gui.screens;
// Stand-in for Minecraft (Screen base class); not the real code.

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** An open menu screen. */
public class Screen {
    protected final Component title;
    public int width = 427;
    public int height = 240;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean isPauseScreen() {
        return false;
    }

    public void removed() {
    }
}
