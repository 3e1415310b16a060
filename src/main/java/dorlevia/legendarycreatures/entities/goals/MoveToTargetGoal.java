/*
 * Drives an AnimatedCreatureEntity toward the entity from mob.m_5448_(), and subclasses supply the
 * squared reach through getAttackReachSqr. m_8036_ accepts a target that is already in reach and
 * passes the m_21574_ check. Otherwise it asks navigation for a path and caches that answer per
 * target id for PATH_CHECK_INTERVAL time units. m_8056_ zeroes the countdown so the first m_8037_
 * call issues a move order at once, and m_8041_ stops navigation.
 */
package dorlevia.legendarycreatures.entities.goals;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import dorlevia.legendarycreatures.entities.AnimatedCreatureEntity;

public abstract class MoveToTargetGoal extends Goal {
    protected final AnimatedCreatureEntity mob;
    protected final double speedModifier;
    protected final boolean followingEvenIfNotSeen;
    /**
     * A result checked at time 100 for the same target is reused through time 109 and recomputed
     * at 110.
     */
    public static final int PATH_CHECK_INTERVAL = 10;
    protected int ticksUntilNextPathRecalculation;
    private long lastPathCheck;
    private int pathCheckTargetId = -1;
    private boolean pathCheckResult;

    public MoveToTargetGoal(AnimatedCreatureEntity mob, double speedModifier, boolean followingEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingEvenIfNotSeen = followingEvenIfNotSeen;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return false;
        } else if (!target.m_6084_()) {
            return false;
        } else if (this.getAttackReachSqr(target) >= mob.m_20280_(target) && this.mob.m_21574_().m_148306_(target)) {
            return true;
        }
        long time = mob.m_9236_().m_46467_();
        // reuse path check result if the target is the same as in the last check and if the last check was not too long ago
        if (target.m_19879_() != pathCheckTargetId || time - lastPathCheck >= PATH_CHECK_INTERVAL) {
            pathCheckTargetId = target.m_19879_();
            lastPathCheck = time;
            pathCheckResult = mob.m_21573_().m_6570_(target, 0) != null;
        }
        return pathCheckResult;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return false;
        } else if (!target.m_6084_()) {
            return false;
        } else if (!this.followingEvenIfNotSeen) {
            return !this.mob.m_21573_().m_26571_();
        } else {
            return true;
        }
    }

    @Override
    public void m_8056_() {
        this.ticksUntilNextPathRecalculation = 0;
    }

    @Override
    public void m_8041_() {
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null) {
            double distToTargetSqr = this.mob.m_20280_(target);
            // The short-circuit means the countdown only decrements while the target may be
            // chased, so it pauses while an unseen target is not followed.
            if ((this.followingEvenIfNotSeen || this.mob.m_21574_().m_148306_(target))
                    && --this.ticksUntilNextPathRecalculation <= 0) {
                // The wait is 2 plus m_188503_(4), then lengthened: +15 if the move order fails,
                // and +10 beyond 32 blocks (1024 squared) or +5 beyond 16 (256), e.g. a failed
                // order at 20 blocks adds 20.
                this.ticksUntilNextPathRecalculation = 2 + this.mob.m_217043_().m_188503_(4);
                if (!this.mob.m_21573_().m_5624_(target, this.speedModifier)) {
                    this.ticksUntilNextPathRecalculation += 15;
                }

                if (distToTargetSqr > 1024.0D) {
                    this.ticksUntilNextPathRecalculation += 10;
                } else if (distToTargetSqr > 256.0D) {
                    this.ticksUntilNextPathRecalculation += 5;
                }
            }
        }
    }

    protected abstract double getAttackReachSqr(LivingEntity pAttackTarget);
}
