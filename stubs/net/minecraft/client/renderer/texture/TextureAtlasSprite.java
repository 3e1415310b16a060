// Stand-in for Minecraft's TextureAtlasSprite: a named sprite's place in its atlas (u and v bounds, 16 pixels a side).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
    public float m_118409_() { return u0; }
    public float m_118410_() { return u1; }
    public float m_118411_() { return v0; }
    public float m_118412_() { return v1; }

    // The u (v) of a pixel offset 0 to 16 across the sprite.
    public float m_118367_(double u) { return u0 + (u1 - u0) * (float) u / 16.0F; }
    public float m_118393_(double v) { return v0 + (v1 - v0) * (float) v / 16.0F; }
}
