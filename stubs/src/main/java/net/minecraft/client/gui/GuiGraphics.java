package net.minecraft.client.gui;
// Stand-in for Minecraft (GuiGraphics: records the text drawn on a 427x240 screen); not the real code.

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

/** Draws the HUD. Records every string instead of drawing; fills draw nothing. */
public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public int guiWidth() { return 427; }

    public int guiHeight() { return 240; }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public int drawString(Font font, String text, int x, int y, int color) {
        if (text == null) return 0;
        drawnText.add(text);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color);
    }

    public void flush() { bufferSource.endBatch(); }

    public List<String> drawnText() { return drawnText; }
}
