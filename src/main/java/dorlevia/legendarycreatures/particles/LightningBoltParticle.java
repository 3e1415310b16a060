/*
 * Draws a client-side lightning bolt as a jagged line from the particle's position to that
 * position plus the options' offset, tinted with the options' packed RGB color. The constructor
 * unpacks the color and builds the first set of points. m_5989_ replaces the points every
 * RESHAPE_INTERVAL ticks so the bolt flickers. m_5744_ then draws two fading ribbons along the
 * current points, a wide colored glow and a thin white core.
 */
package dorlevia.legendarycreatures.particles;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LightningBoltParticle extends TextureSheetParticle {
    public static final int LIFETIME = 7;
    public static final int RESHAPE_INTERVAL = 2;
    /**
     * Sets how finely the bolt is divided along its length, with a floor of 3 segments so there
     * are always at least two jittered interior points.
     */
    public static final double SEGMENTS_PER_BLOCK = 2.0;
    public static final float GLOW_HALF_WIDTH = 0.16f;
    public static final float CORE_HALF_WIDTH = 0.045f;
    public static final float GLOW_ALPHA = 0.45f;
    public static final float CORE_ALPHA = 1.0f;
    /**
     * Packed light value returned by m_6355_ and also written into every vertex, so the bolt
     * ignores world lighting.
     */
    public static final int FULL_BRIGHT = 0xF000F0;

    private final Vec3 offset;
    private final float red;
    private final float green;
    private final float blue;
    /**
     * Points are relative to the particle position and are replaced as a whole array on reshape,
     * never edited in place.
     */
    private Vec3[] points;

    protected LightningBoltParticle(ClientLevel level, double x, double y, double z,
                                    LightningBoltOptions options, SpriteSet sprites) {
        super(level, x, y, z);
        this.offset = new Vec3(options.offset().x(), options.offset().y(), options.offset().z());

        int color = options.color();
        // Only the low 24 bits are read, so any high byte is ignored; 0xFF8000 gives red 1.0,
        // green 128/255 ≈ 0.502, blue 0.
        this.red = ((color >> 16) & 0xFF) / 255.0f;
        this.green = ((color >> 8) & 0xFF) / 255.0f;
        this.blue = (color & 0xFF) / 255.0f;

        // m_5744_ divides the elapsed count by f_107225_ to fade the bolt, so LIFETIME sets how
        // long the fade takes.
        this.f_107225_ = LIFETIME;
        this.f_107226_ = 0.0f;
        this.f_107219_ = false;
        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;

        this.m_108335_(sprites);
        // Must come after offset is assigned, since buildPoints reads it.
        this.points = buildPoints();
    }

    // Jagged polyline from the origin to the offset, pinned at both ends
    private Vec3[] buildPoints() {
        double length = this.offset.m_82553_();
        int segments = Math.max(3, Mth.m_14165_(length * SEGMENTS_PER_BLOCK));

        // An offset shorter than 1.0E-4 falls back to +Y, so the code never divides by a near-zero
        // length.
        Vec3 dir = (length > 1.0E-4) ? this.offset.m_82490_(1.0 / length) : new Vec3(0.0, 1.0, 0.0);
        // When dir is within the 0.9 band of vertical, the X axis is used instead, so helper is
        // never close to dir.
        Vec3 helper = (Math.abs(dir.f_82480_) > 0.9) ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 side = dir.m_82537_(helper).m_82541_();
        Vec3 up = dir.m_82537_(side).m_82541_();

        // Jitter grows with length and caps at 0.7 from about 15.7 blocks; a 4-block bolt gets
        // 0.15 + 0.14 = 0.29.
        double jitter = Math.min(0.7, 0.15 + length * 0.035);

        Vec3[] result = new Vec3[segments + 1];
        for (int i = 0; i <= segments; i++) {
            double f = (double) i / segments;
            Vec3 base = this.offset.m_82490_(f);
            // Both ends are pinned, so the bolt always starts exactly at the particle and ends
            // exactly at the offset.
            if (i == 0 || i == segments) {
                result[i] = base;
            } else {
                // Displacement is strongest in the middle of the bolt
                double taper = Math.sin(f * Math.PI);
                // With 4 segments, point 1 has f = 0.25 and taper sin(π/4) ≈ 0.707, so it moves at
                // most about 70% as far as the midpoint.
                double a = (this.f_107223_.m_188500_() * 2.0 - 1.0) * jitter * taper;
                double b = (this.f_107223_.m_188500_() * 2.0 - 1.0) * jitter * taper;
                result[i] = base.m_82549_(side.m_82490_(a)).m_82549_(up.m_82490_(b));
            }
        }
        return result;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // With RESHAPE_INTERVAL 2, a fresh random shape is built whenever f_107224_ is even.
        if (this.f_107224_ % RESHAPE_INTERVAL == 0) {
            this.points = buildPoints();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public boolean shouldCull() {
        // The geometry spans the whole offset rather than sitting at the particle position, so the
        // bolt is drawn regardless of culling.
        return false;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return FULL_BRIGHT;
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        // Vertices are emitted camera-relative: each point is shifted by the particle position
        // minus the camera position.
        Vec3 cam = camera.m_90583_();
        double ox = this.f_107212_ - cam.f_82479_;
        double oy = this.f_107213_ - cam.f_82480_;
        double oz = this.f_107214_ - cam.f_82481_;

        // With f_107225_ 7, f_107224_ 3 and partialTicks 0.5, fade is 1 - 3.5/7 = 0.5. The clamp
        // keeps fade at 0 once the elapsed count passes the lifetime.
        float fade = Mth.m_14036_(1.0f - (this.f_107224_ + partialTicks) / this.f_107225_, 0.0f, 1.0f);

        // The glow is emitted first and the white core second over the same points, both scaled by
        // the same fade.
        ribbon(buffer, ox, oy, oz, GLOW_HALF_WIDTH, this.red, this.green, this.blue, GLOW_ALPHA * fade);
        ribbon(buffer, ox, oy, oz, CORE_HALF_WIDTH, 1.0f, 1.0f, 1.0f, CORE_ALPHA * fade);
    }

    // Double-sided quad strip along the bolt, widened perpendicular to the view direction
    private void ribbon(VertexConsumer buffer, double ox, double oy, double oz,
                        float halfWidth, float r, float g, float b, float a) {
        float u0 = this.m_5970_();
        float u1 = this.m_5952_();
        float v0 = this.m_5951_();
        float v1 = this.m_5950_();

        for (int i = 0; i < points.length - 1; i++) {
            Vec3 p0 = points[i].m_82520_(ox, oy, oz);
            Vec3 p1 = points[i + 1].m_82520_(ox, oy, oz);

            // Because the points are camera-relative, the midpoint also acts as the direction from
            // the camera to the segment.
            Vec3 mid = p0.m_82549_(p1).m_82490_(0.5);
            Vec3 side = p1.m_82546_(p0).m_82537_(mid);
            double sideLength = side.m_82553_();
            // Segments of zero length, or ones pointing straight at the camera, give a near-zero
            // side vector and are skipped, so the code never divides by a near-zero length.
            if (sideLength < 1.0E-6) {
                continue;
            }
            // The strip is 2 × halfWidth wide: 0.32 for the glow and 0.09 for the core.
            side = side.m_82490_(halfWidth / sideLength);

            Vec3 a0 = p0.m_82546_(side);
            Vec3 a1 = p0.m_82549_(side);
            Vec3 b1 = p1.m_82549_(side);
            Vec3 b0 = p1.m_82546_(side);

            vertex(buffer, a0, u0, v1, r, g, b, a);
            vertex(buffer, a1, u0, v0, r, g, b, a);
            vertex(buffer, b1, u1, v0, r, g, b, a);
            vertex(buffer, b0, u1, v1, r, g, b, a);

            // The same four corners are emitted again in reverse order, giving the back face of
            // the quad.
            vertex(buffer, b0, u1, v1, r, g, b, a);
            vertex(buffer, b1, u1, v0, r, g, b, a);
            vertex(buffer, a1, u0, v0, r, g, b, a);
            vertex(buffer, a0, u0, v1, r, g, b, a);
        }
    }

    /**
     * Emits one vertex in the fixed chain order position, UV, color, light, then ends it.
     */
    private static void vertex(VertexConsumer buffer, Vec3 pos, float u, float v,
                               float r, float g, float b, float a) {
        buffer.m_5483_(pos.f_82479_, pos.f_82480_, pos.f_82481_)
                .m_7421_(u, v)
                .m_85950_(r, g, b, a)
                .m_85969_(FULL_BRIGHT)
                .m_5752_();
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<LightningBoltOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(LightningBoltOptions options, ClientLevel level,
                                double x, double y, double z,
                                double dx, double dy, double dz) {
            return new LightningBoltParticle(level, x, y, z, options, this.sprites);
        }
    }
}
