// Stand-in for Minecraft's LookControl: turns the mob's head toward a point for a couple of ticks, else back to its body.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_, f_24939_;
    protected int f_186068_;
    protected double f_24941_, f_24942_, f_24943_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24960_(Entity e, float yMax, float xMax) { this.m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax); }

    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24941_ = x; f_24942_ = y; f_24943_ = z;
        f_24938_ = yMax; f_24939_ = xMax;
        f_186068_ = 2;
    }

    public void m_8128_() {
        Mob mob = f_24937_;
        if (f_186068_ > 0) {
            f_186068_--;
            double dx = f_24941_ - mob.m_20185_(), dy = f_24942_ - mob.m_20188_(), dz = f_24943_ - mob.m_20189_();
            mob.f_20885_ = Mth.m_14148_(mob.f_20885_, (float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90, f_24938_);
            mob.m_146926_(Mth.m_14148_(mob.m_146909_(), (float) (-Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI), f_24939_));
        } else {
            mob.f_20885_ = Mth.m_14148_(mob.f_20885_, mob.f_20883_, 10);
        }
        // This stub always clamps the head to the body, while the game clamps it only while the
        // navigation has a path, and also zeroes the pitch at the start of each tick.
        mob.f_20885_ = mob.f_20883_ + Mth.m_14036_(Mth.m_14177_(mob.f_20885_ - mob.f_20883_), -mob.m_8085_(), mob.m_8085_());
    }
}
