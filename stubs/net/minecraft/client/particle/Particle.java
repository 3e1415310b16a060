// Stand-in for Minecraft's Particle: position, motion, physics (gravity, friction, block collision), age and lifetime,
// colour, alpha, roll and light. Each tick: gravity pulls 0.04 * f_107226_, it moves, then friction scales the motion.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected float f_107221_ = 0.2F;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected float f_107231_, f_107204_;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        // A second, unless the particle sets its own.
        this.f_107225_ = 20;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        m_172260_(xd, yd, zd);
    }

    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_172260_(double xd, double yd, double zd) {
        f_107215_ = xd;
        f_107216_ = yd;
        f_107217_ = zd;
    }

    public void m_107257_(int lifetime) { f_107225_ = lifetime; }

    public int m_107273_() { return f_107225_; }

    // Scales the collision box (quad particles scale their size too).
    public Particle m_6569_(float scale) {
        f_107221_ *= scale;
        return this;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        move(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    // Moves by the vector; with physics, solid blocks stop it axis by axis (y first) and it lands on them.
    public void move(double dx, double dy, double dz) {
        if (f_107219_) {
            double ody = dy, odx = dx, odz = dz;
            dy = clip(1, dy);
            f_107213_ += dy;
            dx = clip(0, dx);
            f_107212_ += dx;
            dz = clip(2, dz);
            f_107214_ += dz;
            f_107218_ = ody != dy && ody < 0;
            if (odx != dx) f_107215_ = 0;
            if (odz != dz) f_107217_ = 0;
        } else {
            m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
        }
    }

    // How far the particle's box (f_107221_ wide and high, standing on its position) can go along one axis.
    private double clip(int axis, double d) {
        if (d == 0) return 0;
        double h = f_107221_ / 2;
        double[] min = {f_107212_ - h, f_107213_, f_107214_ - h}, max = {f_107212_ + h, f_107213_ + f_107221_, f_107214_ + h};
        double[] lo = min.clone(), hi = max.clone();
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        for (int x = Mth.m_14107_(lo[0]); x < Math.ceil(hi[0]); x++)
            for (int y = Mth.m_14107_(lo[1]); y < Math.ceil(hi[1]); y++)
                for (int z = Mth.m_14107_(lo[2]); z < Math.ceil(hi[2]); z++) {
                    if (!f_107208_.m_8055_(new BlockPos(x, y, z)).blocksMotion()) continue;
                    int c = axis == 0 ? x : axis == 1 ? y : z;
                    if (d > 0 && c >= max[axis] - 1.0E-7) d = Math.min(d, c - max[axis]);
                    if (d < 0 && c + 1 <= min[axis] + 1.0E-7) d = Math.max(d, c + 1 - min[axis]);
                }
        return d;
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks);

    public abstract ParticleRenderType m_7556_();

    // Packed light at the particle: block light in bits 4-7, sky light in bits 20-23.
    protected int m_6355_(float partialTick) {
        return f_107208_.lightColor(BlockPos.m_274561_(f_107212_, f_107213_, f_107214_));
    }

    public void m_107274_() { f_107220_ = true; }

    public boolean m_107276_() { return !f_107220_; }

    // Forge: false keeps the particle drawn when its position is out of view.
    public boolean shouldCull() { return true; }
}
