package com.velnono.hogtied.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velnono.hogtied.Hogtied;
import com.velnono.hogtied.lasso.client.LassoLoopRenderer;
import com.velnono.hogtied.tow.TowRopeAttachment;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * The tow ropes the server sent for one client level, and their drawing. A new level starts with
 * no ropes, so nothing carries over between worlds.
 */
public final class ClientTowRopeManager {
    private static final Map<Level, ClientTowRopeManager> MANAGERS = new WeakHashMap<>();
    private static final ResourceLocation TEXTURE = Hogtied.path("textures/entity/lasso_rope.png");
    /** Tube half-width in blocks, a little thinner than the lasso. */
    private static final float THICKNESS = 0.045F;
    /** Ropes whose anchor end is farther than this from the camera are not drawn. */
    private static final double RENDER_DISTANCE_SQR = 128.0 * 128.0;

    /** Weak, so the manager never keeps its level (the map's key) alive. */
    private final WeakReference<ClientLevel> level;
    private final Map<UUID, HogtiedClientRopeStrand> strands = new LinkedHashMap<>();

    private ClientTowRopeManager(ClientLevel level) {
        this.level = new WeakReference<>(level);
    }

    /** The manager of a client level; null for any other level. */
    public static @Nullable ClientTowRopeManager getOrCreate(@Nullable Level level) {
        if (!(level instanceof ClientLevel clientLevel)) return null;
        return MANAGERS.computeIfAbsent(clientLevel, l -> new ClientTowRopeManager(clientLevel));
    }

    /** Takes a rope's data; the first data for an id creates the rope. */
    public void receive(UUID ropeId, TowRopeAttachment start, TowRopeAttachment end, int interpolationTick,
                        List<Vector3d> points) {
        ClientLevel clientLevel = level.get();
        long gameTime = clientLevel == null ? 0L : clientLevel.getGameTime();
        strands.computeIfAbsent(ropeId, HogtiedClientRopeStrand::new).receive(points, gameTime);
    }

    public void remove(UUID ropeId) {
        strands.remove(ropeId);
    }

    public Collection<HogtiedClientRopeStrand> getAll() {
        return Collections.unmodifiableCollection(strands.values());
    }

    /**
     * Draws every tow rope of the current client level as a textured tube. Listens to
     * RenderLevelStageEvent on the game bus and draws after block entities.
     */
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel clientLevel = minecraft.level;
        ClientTowRopeManager manager = getOrCreate(clientLevel);
        if (manager == null || manager.strands.isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        long gameTime = clientLevel.getGameTime();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        RenderType type = RenderType.entityCutoutNoCull(TEXTURE);
        VertexConsumer consumer = buffers.getBuffer(type);
        pose.pushPose();
        pose.translate(-camera.x, -camera.y, -camera.z);
        Vector3d point = new Vector3d();
        for (HogtiedClientRopeStrand strand : manager.strands.values()) {
            int count = strand.getPoints().size();
            if (count < 2) continue;
            Vec3 previous = vec(strand.renderPoint(0, partialTick, gameTime, point));
            if (camera.distanceToSqr(previous) > RENDER_DISTANCE_SQR) continue;
            for (int i = 1; i < count; i++) {
                Vec3 next = vec(strand.renderPoint(i, partialTick, gameTime, point));
                // Each segment is lit by the block at its middle.
                int light = LevelRenderer.getLightColor(clientLevel, BlockPos.containing(previous.lerp(next, 0.5)));
                LassoLoopRenderer.tube(consumer, pose.last(), previous, next, light, i - 1, THICKNESS);
                previous = next;
            }
        }
        pose.popPose();
        buffers.endBatch(type);
    }

    private static Vec3 vec(Vector3d value) {
        return new Vec3(value.x, value.y, value.z);
    }
}
