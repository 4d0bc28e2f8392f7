package net.minecraft.client.gui;
// Stand-in for Minecraft (GuiGraphics: records the text and fills drawn on a 427x240 screen); not the real code.

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

/** Draws the HUD. Records every string and fill instead of drawing. */
public class GuiGraphics {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawnText = new ArrayList<>();
    private final List<DrawnText> drawnTextAt = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return WIDTH;
    }

    public int guiHeight() {
        return HEIGHT;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new int[] {minX, minY, maxX, maxY, color});
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        drawnText.add(text);
        drawnTextAt.add(new DrawnText(text, x, y, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void flush() {
        bufferSource.endBatch();
    }

    /** The strings drawn so far, in order. */
    public List<String> drawnText() {
        return Collections.unmodifiableList(drawnText);
    }

    /** The strings drawn so far with position and colour. */
    public List<DrawnText> drawnTextAt() {
        return Collections.unmodifiableList(drawnTextAt);
    }

    /** The rectangles filled so far as {minX, minY, maxX, maxY, argb}. */
    public List<int[]> fills() {
        return Collections.unmodifiableList(fills);
    }

    /** One drawn string. */
    public record DrawnText(String text, int x, int y, int color) {
    }
}
