// Stand-in for Minecraft's BufferBuilder: collects the vertices drawn into it (the host has no screen).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each ended vertex as a record in a list, where Minecraft's BufferBuilder packs vertices as
 * bytes into a buffer.
 */
public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float u, float v, float red, float green, float blue, float alpha, int overlay, int light) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, u, v, red = 1, green = 1, blue = 1, alpha = 1;
    private int overlay, light;

    @Override public VertexConsumer m_5483_(double x, double y, double z) { this.x = (float) x; this.y = (float) y; this.z = (float) z; return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    @Override public VertexConsumer m_85950_(float red, float green, float blue, float alpha) { this.red = red; this.green = green; this.blue = blue; this.alpha = alpha; return this; }
    @Override public VertexConsumer m_86008_(int overlay) { this.overlay = overlay; return this; }
    @Override public VertexConsumer m_85969_(int light) { this.light = light; return this; }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(x, y, z, u, v, red, green, blue, alpha, overlay, light));
    }

    public List<Vertex> vertices() { return vertices; }

    public void clear() { vertices.clear(); }
}
