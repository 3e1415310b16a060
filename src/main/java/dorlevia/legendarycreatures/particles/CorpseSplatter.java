/*
 * Animated splatter particle: the Factory hands the shared SpriteSet to each new instance, the
 * constructor scales lifetime, size and motion by one random factor, and m_5989_ adds a wandering
 * sideways push, an extra downward pull and a fade, while m_6355_ raises the low byte of the
 * packed value early in life.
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

public class CorpseSplatter extends TextureSheetParticle {

    /**
     * Kept in a field because m_5989_ re-applies it through m_108339_ on every tick, not only in
     * the constructor.
     */
    protected final SpriteSet animatedSprite;
    private float angle;

    protected CorpseSplatter(SpriteSet animatedSprite, ClientLevel level, double x, double y, double z, double mx, double my, double mz) {
        super(level, x, y, z, mx, my, mz);

        this.m_108339_(animatedSprite);
        this.animatedSprite = animatedSprite;

        this.angle = f_107223_.m_188501_() * 6.2831855F;

        // With baseVelMul 0.5, f_107225_ is 10 plus m_188503_(10) and the incoming motion is
        // doubled; with 1.0 it is 20 plus m_188503_(10) and the motion is unchanged.
        float baseVelMul = 0.5f + f_107223_.m_188501_() * 0.5f;
        f_107225_ = f_107223_.m_188503_(10) + (int) (20 * baseVelMul);
        f_107663_ *= 0.8f * baseVelMul + f_107223_.m_188501_() * 0.4f;
        f_107215_ = mx / baseVelMul;
        f_107216_ = my / baseVelMul + (f_107223_.m_188500_() * 0.05);
        f_107217_ = mz / baseVelMul;
        f_107227_ = 1f;
        f_107228_ = 1f;
        f_107229_ = 1f;

        f_107226_ = 0.08F;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Runs on ticks 0, 5, 10 and so on, re-rolling the push direction from Math.random rather
        // than f_107223_.
        if (f_107224_ % 5 == 0)  {
            angle = (float) Math.random() * 6.2831855F;
        }

        this.f_107215_ += Math.cos(angle) * 0.0005;
        this.f_107217_ += Math.sin(angle) * 0.0005;

        // Subtracts f_107226_ (0.08) from f_107216_ on every tick, after super.m_5989_ has run.
        f_107216_ -= f_107226_;

        this.m_108339_(animatedSprite);
        this.fadeOut();
    }

    private void fadeOut() {
        // Held at 1 for the first 80% of life, then linear to 0: at 90% of f_107225_, 1 - 0.1 * 5
        // = 0.5.
        if ((float)f_107224_ / f_107225_ < 0.8f) {
            f_107230_ = 1.0f;
        } else {
            f_107230_ = 1.0f - ((float)f_107224_ / f_107225_ - 0.8f) * 5.0f;
        }
    }

    @Override
    protected int m_6355_(float partialTick) {
        // For lifetime 20, f is clamped to 1 up to age 10 and is 20 / 30 ≈ 0.67 at age 20, adding
        // 240 then 160 to the low byte; the sum is capped at 240 and bits 16-23 pass through.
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

    @Override
    @NotNull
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
            return new CorpseSplatter(animatedSprite, level, x, y, z, mx, my, mz);
        }
    }
}
