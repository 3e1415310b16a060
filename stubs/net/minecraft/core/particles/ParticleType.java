// Stand-in for Minecraft's ParticleType: a registered kind of particle and how its data is read.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.deserializer = deserializer;
    }

    /** The reader the client uses for options arriving from the server. */
    public ParticleOptions.Deserializer<T> m_123743_() { return deserializer; }

    public abstract Codec<T> m_7652_();
}
