package net.minecraft.client.gui;
// Stand-in for Minecraft (LayeredDraw: HUD layers); not the real code.

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
