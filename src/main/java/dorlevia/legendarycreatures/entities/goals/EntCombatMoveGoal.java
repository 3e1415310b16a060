package dorlevia.legendarycreatures.entities.goals;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.entities.EntEntity;

/**
 * Keeps the mob within an engagement band around its target: it paths toward the target when it is beyond the outer
 * range or out of sight, stands still inside the band, and moves away when the target gets inside the inner range.
 * A {@code fleeSpeed} that differs from the engage speed sets how fast it backs off, and {@link #fleeUntil(double)}
 * widens the distance it backs off to. The {@link #melee(EntEntity, double, double)} / {@link #ranged} /
 * {@link #fleeing} factories build the common variants.
 */
public class EntCombatMoveGoal extends Goal {
    /**
     * The path is recomputed only on every tenth tick. In between, the mob keeps following its
     * last path, or keeps standing still.
     */
    private static final int REPATH_TICKS = 10;

    private final EntEntity mob;
    private final double speed;
    private final double fleeSpeed;
    private boolean turnsAway;       // stop facing the target while backing off
    private final double minDistance; // inner engage bound (backs off inside this)
    private final double maxDistance; // outer engage bound (closes in beyond this)
    private double fleeUntil;         // once backing off, keep going until farther than this
    private int repathTicks;
    private boolean fleeing;
    private boolean escaping; // still inside the flee band

    public EntCombatMoveGoal(EntEntity mob, double speed, double minDistance, double maxDistance) {
        this(mob, speed, speed, minDistance, maxDistance);
    }

    public EntCombatMoveGoal(EntEntity mob, double speed, double fleeSpeed, double minDistance, double maxDistance) {
        this.mob = mob;
        this.speed = speed;
        this.fleeSpeed = fleeSpeed;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        // With no call to fleeUntil(), the mob stops backing off as soon as it is at minDistance
        // again. A larger value makes it keep going, for example starting below 4 and not stopping
        // until at least 8.
        this.fleeUntil = minDistance; // default: the flee band ends at the inner bound
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * A melee fighter: closes in at {@code speed} until within {@code reach}, with no flee band of its own.
     */
    public static EntCombatMoveGoal melee(EntEntity mob, double speed, double reach) {
        // With minDistance at 0, a distance can never be below it, so a melee mob never backs off.
        // It only closes in or holds.
        return new EntCombatMoveGoal(mob, speed, 0.0D, reach);
    }

    /** A ranged fighter: hold an engage band of {@code speed}, between {@code minDistance} and {@code maxDistance}. */
    public static EntCombatMoveGoal ranged(EntEntity mob, double speed, double minDistance, double maxDistance) {
        return new EntCombatMoveGoal(mob, speed, minDistance, maxDistance);
    }

    /**
     * A fleeing mob: hold an engage band of {@code speed}, and inside {@code minDistance} move away at
     * {@code fleeSpeed} without facing the target.
     */
    public static EntCombatMoveGoal fleeing(EntEntity mob, double speed, double fleeSpeed, double minDistance, double maxDistance) {
        EntCombatMoveGoal goal = new EntCombatMoveGoal(mob, speed, fleeSpeed, minDistance, maxDistance);
        // Only this factory sets turnsAway. The other variants keep facing the target while
        // backing off.
        goal.turnsAway = true;
        return goal;
    }

    /**
     * Sets the exclusive distance the mob keeps backing off to once it has started fleeing.
     */
    public EntCombatMoveGoal fleeUntil(double fleeUntil) {
        this.fleeUntil = fleeUntil;
        return this;
    }

    /** Whether the mob is still inside the flee band. */
    public boolean isEscaping() {
        return this.escaping;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_() && !this.mob.isUsingSkill();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        // Starting at 0 makes the first decrement land at -1, so the mob picks a path on its first
        // tick instead of waiting ten.
        this.repathTicks = 0;
        // Clears the flee state from the previous run so the hysteresis does not carry over.
        this.fleeing = false;
        this.escaping = false;
        this.mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        // Stops the current path so the mob does not keep walking it after the goal ends.
        this.mob.m_21573_().m_26573_();
        this.mob.m_21561_(false);
        this.escaping = false;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }

        // face the target, except while turning away to flee
        if (!this.fleeing) {
            // fleeing is only updated on a repath tick. The mob can keep facing the target, or
            // keep looking away, for up to ten ticks after the band changes.
            this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        // re-path on a cadence, not every tick
        if (--this.repathTicks > 0) {
            return;
        }
        this.repathTicks = REPATH_TICKS;

        double distance = this.mob.m_20270_(target);
        // a target that can't be seen is approached even when inside the band
        boolean seen = this.mob.m_21574_().m_148306_(target);
        // hysteresis on the flee band: enter inside minDistance, hold until fleeUntil
        this.escaping = distance < (this.escaping ? this.fleeUntil : this.minDistance);
        // only the turning-away variant stops facing the target while escaping
        this.fleeing = this.escaping && this.turnsAway;
        if (this.escaping) {
            // move to a random position away from the target
            Vec3 away = DefaultRandomPos.m_148407_(this.mob, 12, 5, target.m_20182_());
            // If no position is found, the previous path stays in effect until the next repath.
            if (away != null) {
                this.mob.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, this.fleeSpeed);
            }
        } else if (distance > this.maxDistance || !seen) {
            // closing to the band's outer edge
            this.mob.m_21573_().m_5624_(target, this.speed);
        } else {
            // in band: stand still facing the target
            this.mob.m_21573_().m_26573_();
        }
    }
}
