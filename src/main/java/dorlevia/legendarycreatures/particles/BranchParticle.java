/*
 * Client-side particle thrown with the velocity it is spawned with: the Factory builds one per
 * spawn request from the shared SpriteSet, the constructor rolls its size, lifetime and starting
 * roll, and m_5989_ turns the roll each tick and fades f_107230_ over the last FADE_TICKS ticks.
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
public class BranchParticle extends TextureSheetParticle {

    /**
     * Size, lifetime and spin are each a minimum plus a random share of the range; with a draw of
     * 0.5, size is 0.25 + 0.5 * 0.15 = 0.325.
     */
    public static final float MIN_SIZE = 0.25f;
    public static final float SIZE_RANGE = 0.15f;
    public static final int MIN_LIFETIME = 18;
    public static final int LIFETIME_RANGE = 10;
    public static final float MIN_SPIN = 0.45f;
    public static final float SPIN_RANGE = 0.4f;
    public static final int FADE_TICKS = 5;

    private final float spin;

    protected BranchParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            SpriteSet sprites) {
        // Super gets zero motion, so f_107215_ to f_107217_ below end up exactly xd, yd and zd.
        super(level, x, y, z, 0.0d, 0.0d, 0.0d);

        // Use the velocity we're handed, with full gravity and light friction.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107226_ = 1.0f;
        this.f_172258_ = 0.98f;
        this.f_107219_ = true;
        this.f_107663_ = MIN_SIZE + f_107223_.m_188501_() * SIZE_RANGE;
        this.f_107225_ = MIN_LIFETIME + f_107223_.m_188503_(LIFETIME_RANGE);

        // Each branch spins while it lives, in a random direction at its own rate.
        this.f_107204_ = this.f_107231_ = f_107223_.m_188501_() * 6.2831855F;
        // m_188499_ picks the sign; a draw of 0.5 gives 0.45 + 0.2 = 0.65 per tick in either
        // direction.
        this.spin = (MIN_SPIN + f_107223_.m_188501_() * SPIN_RANGE) * (f_107223_.m_188499_() ? 1 : -1);

        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // The old roll is saved before super.m_5989_, so f_107204_ and f_107231_ differ by one
        // spin step; the roll stops changing once f_107218_ is set.
        this.f_107204_ = this.f_107231_;
        super.m_5989_();
        if (!this.f_107218_) {
            this.f_107231_ += this.spin;
        }

        // With 2 ticks left, f_107230_ becomes 2 / 5 = 0.4; Math.max keeps it at 0 if f_107224_
        // passes f_107225_.
        int left = this.f_107225_ - this.f_107224_;
        if (left < FADE_TICKS) {
            this.f_107230_ = Math.max(0.0f, (float) left / FADE_TICKS);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            return new BranchParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
