package net.neoforged.neoforge.client.gui;
// Stand-in for NeoForge (ordered list of named HUD layers); not the real code.

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

/** The HUD layers, drawn bottom to top. */
public class GuiLayerManager {
    private final List<NamedLayer> layers = new ArrayList<>();

    public void add(ResourceLocation name, LayeredDraw.Layer layer) {
        insert(layers.size(), name, layer);
    }

    public void insert(int index, ResourceLocation name, LayeredDraw.Layer layer) {
        if (indexOf(name) >= 0) {
            throw new IllegalArgumentException("Duplicate GUI layer " + name);
        }
        layers.add(index, new NamedLayer(name, layer));
    }

    /** Index of the named layer, or -1. */
    public int indexOf(ResourceLocation name) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return layers.size();
    }

    public List<NamedLayer> layers() {
        return List.copyOf(layers);
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (NamedLayer layer : layers) {
            layer.layer().render(graphics, delta);
        }
    }

    /** One named layer. */
    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }
}
