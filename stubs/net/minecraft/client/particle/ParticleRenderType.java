// Stand-in for Minecraft's ParticleRenderType: the sheet a particle is drawn into; the engine draws each sheet into its own buffer.
package net.minecraft.client.particle;

public record ParticleRenderType(String name, boolean translucent) {
    public static final ParticleRenderType f_107430_ = new ParticleRenderType("PARTICLE_SHEET_OPAQUE", false);
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT", true);
}
