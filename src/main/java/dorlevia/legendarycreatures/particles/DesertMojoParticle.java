/*
 * Long-lived animated particle that keeps its given motion: lifetime is 50 plus m_188503_(30),
 * each m_5989_ adds a small push whose direction is re-rolled every 5 ticks, re-applies the stored
 * sprite set and fades f_107230_ over the second half of life, and m_6355_ raises the low byte of
 * the packed value while young.
 */
package dorlevia.legendarycreatures.particles;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class DesertMojoParticle extends TextureSheetParticle {

    protected final SpriteSet animatedSprite;
    private float angle;

    protected DesertMojoParticle(SpriteSet animatedSprite, ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
        super(level, x, y, z, mx, my, mz);

        this.m_108339_(animatedSprite);
        this.animatedSprite = animatedSprite;

        this.angle = f_107223_.m_188501_() * 6.2831855F;

        f_107225_ = f_107223_.m_188503_(30) + 50;
        // With a draw of 0.4 the size is multiplied by 1 + 0.2 = 1.2.
        f_107663_ *= 1 + f_107223_.m_188501_() * 0.5;
        f_107215_ = mx;
        // Motion is taken as given, plus an upward addition of 0.05 times the m_188500_ draw.
        f_107216_ = my + (f_107223_.m_188500_() * 0.05);
        f_107217_ = mz;
        f_107227_ = 1f;
        f_107228_ = 1f;
        f_107229_ = 1f;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        if (f_107224_ % 5 == 0)  {
            angle = (float) Math.random() * 6.2831855F;
        }

        this.f_107215_ += Math.cos(angle) * 0.0005;
        this.f_107217_ += Math.sin(angle) * 0.0005;

        this.m_108339_(animatedSprite);
        this.fadeOut();
    }

    private void fadeOut() {
        // Fades linearly over the second half of life: at 75% of f_107225_, 1 - 0.25 * 2 = 0.5.
        if ((float)f_107224_ / f_107225_ < 0.5f) {
            f_107230_ = 1.0f;
        } else {
            f_107230_ = 1.0f - ((float)f_107224_ / f_107225_ - 0.5f) * 2.0f;
        }
    }

    @Override
    protected int m_6355_(float partialTick) {
        // For lifetime 60, f stays 1 until age 30 and is 60 / 90 ≈ 0.67 at age 60, adding 160 to
        // the low byte; the sum is capped at 240 and bits 16-23 are kept.
        float f = (float)this.f_107225_ / (this.f_107224_ + this.f_107225_ * 0.5f + partialTick);
        f = Mth.m_14036_(f, 0.0F, 1.0F);
        int i = super.m_6355_(partialTick);
        int j = i & 255;
        int k = i >> 16 & 255;
        j += (int)(f * 15.0F * 16.0F);
        if (j > 240) {
            j = 240;
        }
        return j | k << 16;
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet animatedSprite;

        public Factory(SpriteSet animatedSprite) {
            this.animatedSprite = animatedSprite;
        }

        @Nullable
        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
            return new DesertMojoParticle(animatedSprite, level, x, y, z, mx, my, mz);
        }
    }
}
