package net.minecraft.client.renderer;
// Stand-in for Minecraft (MultiBufferSource; the stand-in BufferSource only counts vertices); not the real code.

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Counts the vertices written per render type until the batch is ended, and the total drawn after. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> pending = new LinkedHashMap<>();
        private long totalDrawn;

        @Override
        public VertexConsumer getBuffer(RenderType type) { return pending.computeIfAbsent(type, t -> new Counter()); }

        public void endBatch(RenderType type) {
            Counter counter = pending.remove(type);
            if (counter != null) totalDrawn += counter.vertices;
        }

        public void endBatch() { for (RenderType type : List.copyOf(pending.keySet())) endBatch(type); }

        public long totalDrawn() { return totalDrawn; }
    }

    final class Counter implements VertexConsumer {
        long vertices;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
                throw new IllegalArgumentException("Non-finite vertex " + x + ", " + y + ", " + z);
            }
            vertices++;
            return this;
        }
    }
}
