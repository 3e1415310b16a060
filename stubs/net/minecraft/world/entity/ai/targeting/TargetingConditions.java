// Stand-in for Minecraft's TargetingConditions: whether one living entity may pick another as target or threat.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private double range = -1;
    private boolean checkLineOfSight = true;
    @Nullable private Predicate<LivingEntity> selector;

    public static TargetingConditions m_148352_() { return new TargetingConditions(); }

    public TargetingConditions m_26883_(double range) { this.range = range; return this; }
    public TargetingConditions m_148355_() { this.checkLineOfSight = false; return this; }
    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) { this.selector = selector; return this; }

    public boolean m_26885_(@Nullable LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.m_6084_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (looker == null) return true;
        // Unlike Minecraft, the range is not scaled by the target's visibility and is not raised
        // to at least 2 blocks.
        if (range > 0 && looker.m_20280_(target) > range * range) return false;
        return !checkLineOfSight || !(looker instanceof Mob mob) || mob.m_21574_().m_148306_(target);
    }
}
