/*
 * A skill is a set of fixed timing and range values plus hooks. canUse gates a start by distance,
 * and subclasses add their own checks. start runs once. tick receives a count t that subclasses
 * compare with their timings. stop does nothing by default, and interruptedByDamage returns false
 * by default.
 */
package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

public abstract class EntSkill {
    public final String name;
    public final int cooldownTicks;
    public final int globalCooldownTicks;
    public final double maxRange;
    public final int duration;

    protected EntSkill(String name, int cooldownTicks, int globalCooldownTicks, double maxRange, int duration) {
        this.name = name;
        this.cooldownTicks = cooldownTicks;
        this.globalCooldownTicks = globalCooldownTicks;
        this.maxRange = maxRange;
        this.duration = duration;
    }

    public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
        // A distance exactly equal to maxRange still passes.
        return distance <= maxRange;
    }

    public void start(EntEntity mob, LivingEntity target) {
    }

    public abstract void tick(EntEntity mob, @Nullable LivingEntity target, int t);

    public void stop(EntEntity mob) {
    }

    public boolean interruptedByDamage() {
        return false;
    }
}
