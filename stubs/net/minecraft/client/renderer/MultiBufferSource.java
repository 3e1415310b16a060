// Stand-in for Minecraft's MultiBufferSource: hands out the buffer of each render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    // Collects what a frame draws, one buffer per render type, until the next batch starts.
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new BufferBuilder()); }

        public Map<RenderType, BufferBuilder> buffers() { return buffers; }

        // Ends the batch: what was drawn is done with.
        public void m_109911_() { buffers.clear(); }
    }
}
