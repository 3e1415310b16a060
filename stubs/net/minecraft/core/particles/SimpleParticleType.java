// Stand-in for Minecraft's SimpleParticleType: a particle type with no data, its own options.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    // No data to read: the options are the type itself.
    private static final Deserializer<SimpleParticleType> DESERIALIZER = new Deserializer<>() {
        @Override public SimpleParticleType m_5739_(ParticleType<SimpleParticleType> type, StringReader reader) { return (SimpleParticleType) type; }

        @Override public SimpleParticleType m_6507_(ParticleType<SimpleParticleType> type, FriendlyByteBuf buffer) { return (SimpleParticleType) type; }
    };
    private final Codec<SimpleParticleType> codec = Codec.unit(this);

    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter, DESERIALIZER); }

    @Override
    public SimpleParticleType m_6012_() { return this; }

    @Override
    public Codec<SimpleParticleType> m_7652_() { return codec; }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
    }

    /**
     * A type with no registry key gives the text "null" here, where Minecraft's toString on the
     * missing key throws.
     */
    @Override
    public String m_5942_() { return String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(this)); }
}
