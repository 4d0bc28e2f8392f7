package net.neoforged.neoforge.client.gui;
// Stand-in for NeoForge (ordered list of named HUD layers); not the real code.

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class GuiLayerManager {
    private final List<ResourceLocation> names = new ArrayList<>();
    private final List<LayeredDraw.Layer> layers = new ArrayList<>();

    public void add(ResourceLocation name, LayeredDraw.Layer layer) {
        names.add(name);
        layers.add(layer);
    }

    /** Inserts a layer right above {@code other} (at the bottom when {@code other} is unknown). */
    public void insertAbove(ResourceLocation other, ResourceLocation name, LayeredDraw.Layer layer) {
        int index = names.indexOf(other) + 1;
        names.add(index, name);
        layers.add(index, layer);
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (LayeredDraw.Layer layer : layers) layer.render(graphics, delta);
    }
}
