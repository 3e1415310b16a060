// Stand-in for Minecraft's ParticleType: a registered kind of particle; its data's reader stays with the mod's options class.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
    }

    public abstract Codec<T> m_7652_();
}
