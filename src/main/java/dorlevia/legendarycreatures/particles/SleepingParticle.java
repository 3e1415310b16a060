/*
 * Rises from its spawn point while swaying around it. Each tick x and z are recomputed from the
 * stored start coordinates plus sine and cosine offsets, whose speed depends on a random
 * per-particle drift. Over its life the particle grows by 60% and fades in quickly, holds, then
 * fades out. m_5989_ does all the movement itself without calling the parent tick.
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

import org.jetbrains.annotations.NotNull;

public class SleepingParticle extends TextureSheetParticle {
    private final SpriteSet animatedSprite;
    private final float drift;
    private final float initialSize;
    private final float startX;
    private final float startZ;

    protected SleepingParticle(SpriteSet animatedSprite, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);

        this.animatedSprite = animatedSprite;
        this.m_108339_(animatedSprite);

        // The lifetime is 50 plus a random draw bounded by 15.
        this.f_107225_ = 50 + f_107223_.m_188503_(15);

        this.initialSize = 0.107F + this.f_107223_.m_188501_() * 0.027F;
        this.f_107663_ = this.initialSize;
        this.drift = this.f_107223_.m_188501_() * 0.6F + 0.7F;
        this.startX = (float)x;
        this.startZ = (float)z;

        this.f_107215_ = xd;
        // Adds 0.019 to the vertical speed; this is the only velocity the tick reads.
        this.f_107216_ = yd + 0.019D;
        this.f_107217_ = zd;

        this.f_107227_ = 1.0F;
        this.f_107228_ = 1.0F;
        this.f_107229_ = 1.0F;

        this.f_107226_ = 0.0F;

        this.f_107219_ = false;
    }

    @Override
    public void m_5989_() {
        // Copies the current coordinates before they change, so these three fields hold the
        // previous tick's position.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Post-increment: the old count is compared, so the particle is removed on the tick after
        // the count reaches f_107225_.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // With f_107225_ 50 and a count of 25, progress is 0.5.
        float progress = (float)this.f_107224_ / this.f_107225_;

        // Rises steadily while swaying around the spawn point
        this.f_107213_ += this.f_107216_;
        // Sway has an amplitude of 0.11 around the start point. Different x and z rates (0.12
        // versus 0.09) give a looping rather than straight path.
        this.f_107212_ = this.startX + Math.sin(this.f_107224_ * 0.12F * this.drift) * 0.11D;
        this.f_107214_ = this.startZ + Math.cos(this.f_107224_ * 0.09F * this.drift) * 0.11D;

        // Size grows linearly to 1.6 times initialSize at progress 1.
        this.f_107663_ = this.initialSize * (1.0F + progress * 0.6F);

        if (progress < 0.65F) {
            // Alpha reaches 1 at progress 1/6 ≈ 0.167 and holds until 0.65.
            this.f_107230_ = Math.min(1.0F, progress * 6.0F);
        } else {
            float tailOff = (progress - 0.65F) / 0.35F;
            // Alpha falls linearly to 0 at progress 1; progress 0.825 gives tailOff 0.5 and alpha
            // 0.5.
            this.f_107230_ = 1.0F - tailOff;
        }

        // The sprite is re-picked from the set on every tick.
        this.m_108339_(this.animatedSprite);
    }

    @NotNull
    @Override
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
        public Particle m_6966_(@NotNull SimpleParticleType particle, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new SleepingParticle(this.animatedSprite, level, x, y, z, xd, yd, zd);
        }
    }
}
