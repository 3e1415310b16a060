/*
 * Each m_8037_ call lets MoveToTargetGoal move first, then steps two counters of its own. The
 * animation counter clears the mob's attack animation, and the cooldown gates the next hit.
 * m_8041_ resets only the animation.
 */
package dorlevia.legendarycreatures.entities.goals;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;

import dorlevia.legendarycreatures.entities.AnimatedCreatureEntity;

/**
 * Closes in on the target through MoveToTargetGoal and hits it in melee with the mob's attack
 * damage. Each attack plays for ATTACK_TICKS with its number written to the mob's attack
 * animation, 0 otherwise.
 */
public class CreatureAttackGoal extends MoveToTargetGoal {
    /**
     * Shorter than ATTACK_INTERVAL, so an animation always ends before another hit can start.
     */
    public static final int ATTACK_TICKS = 10;
    /**
     * After a hit, the cooldown takes 20 calls to reach 0, and the hit branch runs on the 21st
     * call, so hits come at most every 21 calls.
     */
    public static final int ATTACK_INTERVAL = 20;
    private final int attackAnimation;
    private int attackTicks;
    private int cooldown;

    public CreatureAttackGoal(AnimatedCreatureEntity mob, double speedModifier, int attackAnimation) {
        super(mob, speedModifier, true);
        this.attackAnimation = attackAnimation;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /**
     * Clears a swing cut short so the mob is not left showing the attack. The cooldown is kept, so
     * a quick restart still waits it out.
     */
    @Override
    public void m_8041_() {
        super.m_8041_();
        this.attackTicks = 0;
        this.mob.setAttackAnimation(0);
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        LivingEntity target = this.mob.m_5448_();
        // Without a target both counters freeze, including an animation still in progress.
        if (target == null) return;
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // This is stepped before the hit check, so a hit made in this call starts the full 10
        // calls.
        if (this.attackTicks > 0 && --this.attackTicks == 0) this.mob.setAttackAnimation(0);
        if (this.cooldown > 0) this.cooldown--;
        else if (getAttackReachSqr(target) >= this.mob.m_20280_(target) && this.mob.m_21574_().m_148306_(target)) {
            this.cooldown = ATTACK_INTERVAL;
            this.attackTicks = ATTACK_TICKS;
            this.mob.setAttackAnimation(this.attackAnimation);
            this.mob.m_7327_(target);
        }
    }

    @Override
    protected double getAttackReachSqr(LivingEntity target) {
        // With both widths 0.6, the reach is 1.2 × 1.2 + 0.6 = 2.04. It is compared with
        // m_20280_(target) at the hit check, and the target's width is added without squaring.
        return this.mob.m_20205_() * 2.0F * this.mob.m_20205_() * 2.0F + target.m_20205_();
    }
}
