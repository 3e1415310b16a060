// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class within range, for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float distance;
    @Nullable private Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {
        this.mob = mob;
        this.lookAtType = lookAt;
        this.distance = distance;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    // With a chance of 2% a check, picks the nearest living one of the class in range (the target, if it has one).
    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        lookAt = mob.m_5448_();
        double best = distance * distance;
        if (lookAt == null) {
            for (LivingEntity e : mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82377_(distance, 3, distance), e -> e != mob && e.m_6084_())) {
                double d = mob.m_20280_(e);
                if (d <= best) { best = d; lookAt = e; }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= distance * distance && lookTime > 0;
    }

    @Override
    public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        if (lookAt == null || !lookAt.m_6084_()) return;
        mob.m_21563_().m_24950_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_(), 10, mob.m_8132_());
        lookTime--;
    }
}
