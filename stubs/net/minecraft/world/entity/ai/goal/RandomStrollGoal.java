// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    private final double speed;
    private final int interval;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.f_25725_ = mob;
        this.speed = speed;
        this.interval = interval;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    // On average once per interval, a spot from m_7037_.
    @Override
    public boolean m_8036_() {
        // The chance is rolled on the goal ticks, which come every other tick.
        if (f_25725_.m_217043_().m_188503_(Math.max(1, interval / 2)) != 0) return false;
        wanted = m_7037_();
        return wanted != null;
    }

    @Nullable
    protected Vec3 m_7037_() { return DefaultRandomPos.m_148403_(f_25725_, 10, 7); }

    @Override
    public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }

    @Override
    public void m_8056_() { f_25725_.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speed); }

    @Override
    public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
