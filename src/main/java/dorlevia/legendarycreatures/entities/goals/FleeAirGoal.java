/*
 * Makes a mob run from nearby entities of one class by checking for them every few ticks, picking
 * a random spot away from the closest match, and following a path there. The start check finds the
 * nearest accepted entity, stores it in toAvoid, and calls planEscape, which builds the path that
 * start then follows. The goal keeps running until navigation finishes. Each tick picks walk or
 * sprint speed from the distance to the threat. Subclasses shape the vertical search through
 * escapeYRange and escapeYOffset, and may set toAvoid and call planEscape themselves.
 */
package dorlevia.legendarycreatures.entities.goals;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.RandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class FleeAirGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final double walkSpeedModifier;
    protected final double sprintSpeedModifier;
    @Nullable
    protected T toAvoid;
    protected final float maxDist;
    protected final float sprintDistance;
    /**
     * With 5, a scan at tick 100 blocks the next one until tick 105.
     */
    private static final int DETECTION_INTERVAL = 5;
    private int nextDetectionTick;
    @Nullable
    protected final Class<T> avoidClass;
    protected Path path;
    protected final Predicate<LivingEntity> avoidPredicate;
    protected final Predicate<LivingEntity> predicateOnAvoidEntity;
    private final TargetingConditions avoidEntityTargeting;

    public FleeAirGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier, float sprintDistance) {
        this(mob, avoidClass, pTarget -> true, maxDist, walkSpeedModifier, sprintSpeedModifier, sprintDistance, EntitySelector.f_20406_::test);
    }

    protected FleeAirGoal(PathfinderMob mob,
                          @Nullable Class<T> avoidClass,
                          Predicate<LivingEntity> avoidPredicate,
                          float maxDist,
                          double walkSpeedModifier,
                          double sprintSpeedModifier,
                          float sprintDistance,
                          Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.avoidPredicate = avoidPredicate;
        this.maxDist = maxDist;
        this.sprintDistance = sprintDistance;
        // Stagger the first detection so mobs don't all scan in the same tick.
        this.nextDetectionTick = mob.m_217043_().m_188503_(DETECTION_INTERVAL);
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.predicateOnAvoidEntity = predicateOnAvoidEntity;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        this.avoidEntityTargeting = TargetingConditions.m_148352_().m_26883_(maxDist).m_26888_(predicateOnAvoidEntity.and(avoidPredicate));
    }

    @Override
    public boolean m_8036_() {
        // A null avoid class turns the goal off entirely.
        if (avoidClass == null) return false;

        // Gate the per-tick scan via this tick-skip stride.
        if (mob.f_19797_ < nextDetectionTick) return false;
        nextDetectionTick = mob.f_19797_ + DETECTION_INTERVAL;

        // The box query keeps every entity of the class. avoidEntityTargeting then applies both
        // predicates and the maxDist range, and the closest survivor to the mob's position becomes
        // toAvoid, or null if none is left.
        this.toAvoid = this.mob.m_9236_().m_45982_(this.mob.m_9236_().m_6443_(this.avoidClass, this.mob.m_20191_().m_82377_(this.maxDist, 15.0, this.maxDist), pTarget -> true), this.avoidEntityTargeting, this.mob, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_());
        return planEscape();
    }

    /** Pick a landing point away from {@link #toAvoid} and prime {@link #path}. Returns true if a reachable escape was found. */
    protected boolean planEscape() {
        // Subclasses may call this directly, so a missing threat has to be handled here too.
        if (toAvoid == null) return false;

        // Points from the threat to the mob, so the random offset is picked in the away direction.
        Vec3 vecToAvoid = this.mob.m_20182_().m_82546_(this.toAvoid.m_20182_());

        // Vertical range and offset come from the escapeYRange() / escapeYOffset() hooks.
        BlockPos relativePosAway = RandomPos.m_217855_(this.mob.m_217043_(), 20, escapeYRange(), escapeYOffset(), vecToAvoid.f_82479_, vecToAvoid.f_82481_, 0.7853981852531433);
        if (relativePosAway == null) {
            return false;
        }
        else {
            BlockPos posAway = RandomPos.m_217863_(this.mob, 20, this.mob.m_217043_(), relativePosAway);
            // Both sides are squared distances. A spot that is closer to the threat than the mob
            // is now would lead toward danger, so it is rejected.
            if (toAvoid.m_20238_(posAway.m_252807_()) < toAvoid.m_20280_(this.mob)) {
                return false;
            }
            else {
                this.path = this.mob.m_21573_().m_26524_(posAway.m_252807_().f_82479_, posAway.m_252807_().f_82480_, posAway.m_252807_().f_82481_, 0);
                // A null path means no reachable route, so the goal will not start.
                return this.path != null;
            }
        }
    }

    protected int escapeYRange() {
        return 3;
    }

    protected int escapeYOffset() {
        return 0;
    }

    @Override
    public boolean m_8045_() {
        // The threat is not rechecked here, so the mob keeps going until the planned path ends.
        return !this.mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        // Relies on the path stored by planEscape during the start check that came just before.
        this.mob.m_21573_().m_26536_(this.path, this.walkSpeedModifier);
    }

    @Override
    public void m_8041_() {
        // Clearing the threat keeps the next run from reusing an old target.
        this.toAvoid = null;
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (toAvoid == null) return;

        // Squared distances avoid a square root. With sprintDistance 7, the mob sprints while
        // within 49 squared blocks.
        if (this.mob.m_20280_(this.toAvoid) < this.sprintDistance * this.sprintDistance) {
            this.mob.m_21573_().m_26517_(this.sprintSpeedModifier);
        }
        else {
            this.mob.m_21573_().m_26517_(this.walkSpeedModifier);
        }
    }
}
