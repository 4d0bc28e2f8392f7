package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (viewport events); not the real code.

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {
    public static class ComputeFov extends ViewportEvent {
        private final boolean usedConfiguredFov;
        /**
         * Final with no setFOV, so listeners cannot change it, unlike NeoForge's ComputeFov.
         */
        private final double fov;

        public ComputeFov(GameRenderer renderer, Camera camera, double partialTick, double fov,
                boolean usedConfiguredFov) {
            this.fov = fov;
            this.usedConfiguredFov = usedConfiguredFov;
        }

        public double getFOV() { return fov; }

        public boolean usedConfiguredFov() { return usedConfiguredFov; }
    }
}
