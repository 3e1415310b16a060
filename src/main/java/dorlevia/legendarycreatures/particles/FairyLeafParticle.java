/*
 * Leaf particle built by the Factory from a shared SpriteSet: the constructor fixes one atlas
 * cell, lifetime, size, spin rate and motion, then m_5989_ re-rolls a sideways drift every 10
 * ticks, advances the roll and fades f_107230_, while the four UV overrides confine the drawn
 * sprite to the chosen cell.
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

/**
 * A spinning leaf that drifts down with light gravity. The sprite is one
 * random cell of a 2x2 grid of 8x8 cells in the picked texture.
 */
public class FairyLeafParticle extends TextureSheetParticle {

    /**
     * Lifetime is MIN_LIFETIME plus m_188503_(LIFETIME_JITTER), for example 40 + 25 = 65 ticks.
     */
    private static final float BASE_SIZE = 0.07f;
    private static final float SIZE_JITTER = 0.05f;
    private static final int MIN_LIFETIME = 40;
    private static final int LIFETIME_JITTER = 40;
    private static final float GRAVITY = 0.04f;
    private static final float DRIFT = 0.002f;
    private static final float MAX_SPIN = 0.12f;
    private static final int ATLAS_COLUMNS = 2;
    private static final int ATLAS_ROWS = 2;
    private static final float CELL_U = 8f;
    private static final float CELL_V = 8f;

    private final float spin;
    /**
     * Chosen once in the constructor, so the leaf shows the same cell for its whole life.
     */
    private final int cellX, cellY;
    /**
     * An angle, not a speed: it sets the direction of the DRIFT-sized push added each tick.
     */
    private float drift;

    protected FairyLeafParticle(SpriteSet sprites, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.m_108335_(sprites);

        this.cellX = this.f_107223_.m_188503_(ATLAS_COLUMNS);
        this.cellY = this.f_107223_.m_188503_(ATLAS_ROWS);
        this.f_107225_ = MIN_LIFETIME + this.f_107223_.m_188503_(LIFETIME_JITTER);
        this.f_107663_ = BASE_SIZE + this.f_107223_.m_188501_() * SIZE_JITTER;
        this.f_107226_ = GRAVITY;
        this.f_172258_ = 0.96f;

        this.f_107219_ = true;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // Centred on zero: a draw of 0.25 gives (0.25 - 0.5) * 2 * 0.12 = -0.06 per tick, and 0.75
        // gives +0.06.
        this.spin = (this.f_107223_.m_188501_() - 0.5f) * 2f * MAX_SPIN;
        this.f_107231_ = this.f_107223_.m_188501_() * 6.2831855F;
        // Set equal to f_107231_ so both roll values start the same.
        this.f_107204_ = f_107231_;

        this.drift = this.f_107223_.m_188501_() * 6.2831855F;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Pick a new sideways drift direction every 10 ticks.
        if (f_107224_ % 10 == 0) {
            drift = this.f_107223_.m_188501_() * 6.2831855F;
        }
        f_107215_ += Mth.m_14089_(drift) * DRIFT;
        f_107217_ += Mth.m_14031_(drift) * DRIFT;

        // Keep the previous roll for interpolation, then spin while airborne.
        f_107204_ = f_107231_;
        if (!f_107218_) {
            f_107231_ += spin;
        }

        float progress = (float) f_107224_ / f_107225_;
        // Opaque until 70% of life, then linear to 0 over the last 30%: at 85%, 1 - 0.15 / 0.3 =
        // 0.5.
        f_107230_ = progress < 0.7f ? 1f : 1f - (progress - 0.7f) / 0.3f;
    }

    @Override
    protected float m_5970_() {
        // Each override maps one cell edge through the sprite: cellX = 1 spans 8 to 16 across and
        // cellY = 0 spans 0 to 8 down, one quarter of the 2x2 grid.
        return f_108321_.m_118367_(cellX * CELL_U);
    }

    @Override
    protected float m_5952_() {
        return f_108321_.m_118367_((cellX + 1) * CELL_U);
    }

    @Override
    protected float m_5951_() {
        return f_108321_.m_118393_(cellY * CELL_V);
    }

    @Override
    protected float m_5950_() {
        return f_108321_.m_118393_((cellY + 1) * CELL_V);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new FairyLeafParticle(sprites, level, x, y, z, xd, yd, zd);
        }
    }
}
