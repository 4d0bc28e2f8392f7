package net.minecraft.client.renderer;
// Stand-in for Minecraft (MultiBufferSource; the stand-in BufferSource only counts vertices); not the real code.

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Counts the vertices written per render type: {@link #pending} until the batch is ended,
     * {@link #drawn} after.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> pending = new LinkedHashMap<>();
        private final Map<RenderType, Long> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, t -> new Counter());
        }

        public void endBatch(RenderType type) {
            Counter counter = pending.remove(type);
            if (counter != null) {
                drawn.merge(type, counter.vertices, Long::sum);
            }
        }

        public void endBatch() {
            for (RenderType type : List.copyOf(pending.keySet())) {
                endBatch(type);
            }
        }

        public void endLastBatch() {
            endBatch();
        }

        /** Vertices written but not yet ended, per type. */
        public long pending(RenderType type) {
            Counter counter = pending.get(type);
            return counter == null ? 0 : counter.vertices;
        }

        /** Vertices drawn (ended) per type since the last {@link #reset()}. */
        public Map<RenderType, Long> drawn() {
            return Collections.unmodifiableMap(drawn);
        }

        public long totalDrawn() {
            return drawn.values().stream().mapToLong(Long::longValue).sum();
        }

        public void reset() {
            pending.clear();
            drawn.clear();
        }
    }

    /** A vertex consumer that only counts its vertices. */
    final class Counter implements VertexConsumer {
        long vertices;

        public long vertices() {
            return vertices;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
                throw new IllegalArgumentException("Non-finite vertex " + x + ", " + y + ", " + z);
            }
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
