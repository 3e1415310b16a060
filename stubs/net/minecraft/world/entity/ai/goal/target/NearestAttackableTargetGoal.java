// Stand-in for Minecraft's NearestAttackableTargetGoal: a mob targets the nearest entity of a kind within its follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private final boolean mustSee;
    @Nullable private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        this.mob = mob;
        this.type = type;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.m_21133_(Attributes.f_22277_); }

    private TargetingConditions conditions() {
        TargetingConditions c = TargetingConditions.m_148352_().m_26883_(range()).m_26888_(EntitySelector.f_20406_::test);
        return mustSee ? c : c.m_148355_();
    }

    // Looks once in ten ticks on average: one chance in five, each other tick.
    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(5) != 0) return false;
        // The game grows the search box by the follow range sideways but only 4 blocks vertically,
        // and looks for players among the level's players.
        found = mob.m_9236_().m_45982_(mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range()), e -> true), conditions(), mob, mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && conditions().m_148355_().m_26885_(mob, target);
    }

    @Override
    public void m_8056_() { mob.m_6710_(found); }

    @Override
    public void m_8041_() { mob.m_6710_(null); }
}
