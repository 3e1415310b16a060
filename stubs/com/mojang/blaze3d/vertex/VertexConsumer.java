// Stand-in for Minecraft's VertexConsumer: takes vertices element by element (position, uv, colour, overlay, light).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    VertexConsumer m_86008_(int overlay);

    VertexConsumer m_85969_(int light);


    // Ends the vertex being built.
    void m_5752_();
}
