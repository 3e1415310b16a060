// Stand-in for Minecraft's RenderType: how a texture is drawn (the host keeps one collecting buffer per render type).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * A name and a texture only, equal by value, with none of the shader, blend or depth state that
 * Minecraft's render types carry.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }
    public static RenderType entityShadow(ResourceLocation texture) { return new RenderType("entity_shadow", texture); }
}
