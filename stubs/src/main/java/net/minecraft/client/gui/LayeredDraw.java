package net.minecraft.client.gui;
// Stand-in for Minecraft (LayeredDraw: an ordered list of HUD layers); not the real code.

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.DeltaTracker;

/** HUD layers drawn in order. */
public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    public LayeredDraw add(LayeredDraw child, BooleanSupplier condition) {
        return add((graphics, delta) -> {
            if (condition.getAsBoolean()) {
                child.render(graphics, delta);
            }
        });
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (Layer layer : layers) {
            layer.render(graphics, delta);
        }
    }

    /** One HUD layer. */
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
