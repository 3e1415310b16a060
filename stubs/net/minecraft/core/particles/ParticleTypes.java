// Stand-in for Minecraft's ParticleTypes: the game's own particle types the mod sends (unregistered in the host, so
// /particle reaches none of them, and the block, item and dust types have no reader).
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(false), f_123749_ = new SimpleParticleType(false),
            f_123759_ = new SimpleParticleType(false), f_123777_ = new SimpleParticleType(false),
            f_123808_ = new SimpleParticleType(false), f_123812_ = new SimpleParticleType(false),
            f_123792_ = new SimpleParticleType(false), f_123750_ = new SimpleParticleType(false), f_123763_ = new SimpleParticleType(false),
            f_175830_ = new SimpleParticleType(false), f_123744_ = new SimpleParticleType(false), f_123755_ = new SimpleParticleType(false);
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false, null) {
        @Override public Codec<BlockParticleOption> m_7652_() { return BlockParticleOption.codec(this); }
    };
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>(false, null) {
        @Override public Codec<ItemParticleOption> m_7652_() { return ItemParticleOption.codec(this); }
    };
    public static final ParticleType<DustColorTransitionOptions> DUST_COLOR_TRANSITION = new ParticleType<>(false, null) {
        @Override public Codec<DustColorTransitionOptions> m_7652_() { return DustColorTransitionOptions.CODEC; }
    };
}
