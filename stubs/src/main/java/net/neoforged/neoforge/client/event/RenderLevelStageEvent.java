package net.neoforged.neoforge.client.event;
// Stand-in for NeoForge (level render stage events); not the real code.

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final DeltaTracker partialTick;
    private final Camera camera;

    /**
     * renderTick and frustum are dropped; NeoForge returns them via getRenderTick and getFrustum.
     */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, int renderTick, DeltaTracker partialTick,
            Camera camera, Frustum frustum) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }

    public PoseStack getPoseStack() { return poseStack; }

    public DeltaTracker getPartialTick() { return partialTick; }

    public Camera getCamera() { return camera; }

    /**
     * Only AFTER_BLOCK_ENTITIES has a name here; NeoForge names every stage.
     */
    public static final class Stage {
        public static final Stage AFTER_BLOCK_ENTITIES = new Stage();
        public static final List<Stage> BEFORE_ENTITIES = List.of(new Stage(), new Stage());
        public static final List<Stage> AFTER_ENTITIES_ORDER = List.of(new Stage(), AFTER_BLOCK_ENTITIES,
                new Stage(), new Stage(), new Stage(), new Stage());

        private Stage() {
        }
    }
}
