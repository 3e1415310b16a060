/*
 * Draws a client-side smoke puff that plays through a sprite set. Its lifetime is the number of
 * frames times TICKS_PER_FRAME, its size is randomized around a given base, and its start velocity
 * comes from the spawn arguments. It renders either at a fixed emissive light or with a minimum
 * block light. Factory stores these settings and passes them to every particle it creates; its
 * shorter constructors default to BASE_SIZE, non-emissive and not upright.
 */
package dorlevia.legendarycreatures.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SmokeFxParticle extends TextureSheetParticle {
    public static final int TICKS_PER_FRAME = 2;
    public static final float BASE_SIZE = 0.75f;

    private final SpriteSet sprites;
    private final boolean emissive;

    protected SmokeFxParticle(ClientLevel level, double x, double y, double z,
                              double xd, double yd, double zd, SpriteSet sprites, int frames, float size,
                              boolean emissive, boolean upright) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        this.emissive = emissive;
        // Eight frames give a lifetime of 16.
        this.f_107225_ = frames * TICKS_PER_FRAME;
        // The given size is scaled by 0.85 plus 0.3 times a random draw, so the random part can
        // move it up to 30% above the 0.85 base.
        this.f_107663_ = size * (0.85f + this.f_107223_.m_188501_() * 0.3f);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 0.0f;
        this.f_107219_ = false;
        // f_172258_ is set to 0.96 for this particle.
        this.f_172258_ = 0.96f;
        // Non-upright particles are randomly flipped upside down
        this.f_107231_ = upright || this.f_107223_.m_188499_() ? 0.0f : (float) Math.PI;
        // f_107204_ gets the same value, so both fields start equal.
        this.f_107204_ = this.f_107231_;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Once f_107220_ is set, the sprite is no longer updated.
        if (!this.f_107220_) {
            this.m_108339_(this.sprites);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        if (this.emissive) {
            // Emissive smoke ignores world light entirely.
            return 0xF000F0;
        }
        // Keep a minimum block light so the smoke never renders fully dark
        int light = super.m_6355_(partialTick);
        // The low byte holds the block part, raised to at least 10 << 4 = 160. Bits 16 to 23 are
        // kept and everything else is dropped, so 0x00F00030 becomes 0x00F000A0.
        int block = Math.max(light & 0xFF, 10 << 4);
        return (light & 0xFF0000) | block;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int frames;
        private final float size;
        private final boolean emissive;
        private final boolean upright;

        public Factory(SpriteSet sprites, int frames) {
            // Defaults: BASE_SIZE, non-emissive, and random flipping allowed.
            this(sprites, frames, BASE_SIZE, false, false);
        }

        public Factory(SpriteSet sprites, int frames, float size, boolean emissive) {
            this(sprites, frames, size, emissive, false);
        }

        public Factory(SpriteSet sprites, int frames, float size, boolean emissive, boolean upright) {
            this.sprites = sprites;
            this.frames = frames;
            this.size = size;
            this.emissive = emissive;
            this.upright = upright;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            return new SmokeFxParticle(level, x, y, z, xd, yd, zd, this.sprites, this.frames, this.size, this.emissive, this.upright);
        }
    }
}
