// Stand-in for Minecraft's ParticleType: a registered kind of particle with the reader of its data's text form.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.deserializer = deserializer;
    }

    // Reads the type's options after its id in /particle.
    public ParticleOptions.Deserializer<T> getDeserializer() { return deserializer; }

    public abstract Codec<T> m_7652_();
}
