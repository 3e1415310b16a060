package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.registry.SoundRegistry;

/**
 * A small ent: a quick melee fighter with a single skill, a leap toward its target followed by
 * a bite.
 */
public class EntlingEntity extends EntEntity {

    /** The {@code death} clip length, for {@link #getDeathTicks}. */
    public static final int DEATH_TICKS = 27;

    // ============================= Leap =============================

    /** Farthest target distance the leap is used at. */
    public static final double LEAP_RANGE = 7.0;
    /** Ticks before the leap can be used again after it ends. */
    public static final int LEAP_COOLDOWN = 30;

    /** Ticks waited before the bite clip plays, by level. */
    public static final int LEAP_PAUSE_TICKS = 8;
    /**
     * Levels 2 and 3 play the bite clip at once, with no wait.
     */
    public static final int LEAP_PAUSE_TICKS_LEVEL2 = 0;
    public static final int LEAP_PAUSE_TICKS_LEVEL3 = 0;
    /** Ticks of the bite clip skipped at level 3. */
    public static final int LEAP_ANIM_SKIP_LEVEL3 = 6;
    /** Clip tick where it takes off. */
    public static final int LEAP_ANIM_TAKEOFF = 8;
    /** Clip tick where the jaws close. */
    public static final int LEAP_ANIM_BITE = 16;
    /** The bite clip's length in ticks. */
    public static final int LEAP_ANIM_TICKS = 26;
    /**
     * Not read anywhere in this class.
     */
    public static final int LEAP_AIR_TICKS = 10;
    /** Ticks after takeoff before the bite can land. */
    public static final int LEAP_HIT_DELAY = 10;
    /** The leap skill's length in ticks. */
    public static final int LEAP_DURATION = 34;
    /** Vertical launch speed of the hop. */
    public static final double LEAP_UP = 0.31;
    /** Horizontal launch speed is the distance to the target, capped at LEAP_MAX_TRAVEL, divided
     *  by LEAP_TRAVEL_PER_SPEED. */
    public static final double LEAP_TRAVEL_PER_SPEED = 4.21;
    /**
     * Distances above 7.5 give the same launch speed, at most 7.5 / 4.21 ≈ 1.78.
     */
    public static final double LEAP_MAX_TRAVEL = 7.5;
    /** Reach and cone angle of the bite. */
    public static final double LEAP_HIT_REACH = 1.2;
    public static final double LEAP_HIT_ANGLE = 80;

    /** Ticks before the bite clip plays, by level (see {@link #LEAP_PAUSE_TICKS}). */
    private int leapPauseTicks() {
        // Level 3 is tested first, so it wins if both level checks are true.
        if (isLevel3()) return LEAP_PAUSE_TICKS_LEVEL3;
        return isLevel2() ? LEAP_PAUSE_TICKS_LEVEL2 : LEAP_PAUSE_TICKS;
    }

    /** Ticks of the bite clip skipped when it plays; only level 3 skips any. */
    private int leapAnimSkip() {
        return isLevel3() ? LEAP_ANIM_SKIP_LEVEL3 : 0;
    }

    @Override
    protected double actionSkipTicks(String animation) {
        // Only the bite clip is shortened; any other action starts at its first tick.
        if ("bite".equals(animation)) return leapAnimSkip();
        return 0;
    }

    @Override
    protected boolean hasHurtAnimation() {
        return true;
    }

    @Override
    protected void playHurtAnimation(DamageSource source) {
        // No hurt animation while the leap is running.
        if (!isUsingSkill()) super.playHurtAnimation(source);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22277_, 30)
                .m_22268_(Attributes.f_22278_, 1);
    }

    public EntlingEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Experience reward.
        this.f_21364_ = 3;
        this.skills.add(new Leap());
    }

    @Override
    protected EntCombatMoveGoal createCombatMoveGoal() {
        return EntCombatMoveGoal.melee(this, 1.0, 1.5);
    }

    // Chances of spawning at level 2 and level 3.
    @Override
    public int getLevel2SpawnChance() {
        return 20;
    }

    @Override
    public int getLevel3SpawnChance() {
        return 5;
    }

    // ============================= Naming =============================

    /** Its name follows its level, as a translation component. */
    @Override
    @NotNull
    public Component m_7755_() {
        String descriptionId = "entity.legendarycreatures.entling";
        if (isLevel2()) descriptionId = "entity.legendarycreatures.entling2";
        else if (isLevel3()) descriptionId = "entity.legendarycreatures.entling3";

        return Component.m_237115_(descriptionId);
    }

    @Override
    protected String[] getActionAnimations() {
        return new String[] {"bite"};
    }

    @Override
    protected int getDeathTicks() {
        return DEATH_TICKS;
    }

    @Override
    protected SoundEvent m_7515_() {
        // An idle chirp only — never while it's leaping.
        return isUsingSkill() ? null : SoundRegistry.ENTLING_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource source) {
        // No whine over the death clip.
        return m_21224_() ? null : SoundRegistry.ENTLING_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundRegistry.ENTLING_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(SoundRegistry.ENT_STEP.get(), 0.5F, 1.2F);
    }

    /**
     * The leap-and-bite: after a level-dependent pause it plays the bite clip, launches toward the
     * target at the takeoff tick and bites players in front of it shortly after. It can start only
     * from the ground, with the target in sight, once the cooldown has passed (see {@link #canUse}).
     */
    private class Leap extends EntSkill {

        /** The world tick from which the leap can be cast again. */
        private long readyAt;
        /** Tick the clip timings count from: the pause less the skipped clip ticks. */
        private int animStart;
        /** Tick the bite clip starts playing. */
        private int pause;
        private boolean hit;

        Leap() {
            // The leap's cooldown comes from readyAt, set in stop and checked in canUse.
            super("leap", 0, LEAP_DURATION, LEAP_RANGE, LEAP_DURATION);
        }

        @Override
        public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
            // readyAt starts at 0, so the first leap is allowed at once.
            return super.canUse(mob, target, distance)
                    && mob.m_9236_().m_46467_() >= this.readyAt
                    && mob.m_20096_()
                    && mob.m_142582_(target);
        }

        @Override
        public void stop(EntEntity mob) {
            // Any end of the leap starts its cooldown.
            this.readyAt = mob.m_9236_().m_46467_() + LEAP_COOLDOWN;
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            // Reset each start so a new leap may bite again.
            this.hit = false;
            this.pause = leapPauseTicks();
            // Skipped clip ticks move the clip's takeoff and bite earlier.
            this.animStart = pause - leapAnimSkip();
            mob.faceTarget(target);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            int takeoff = animStart + LEAP_ANIM_TAKEOFF;
            // Turns toward the target up to and including takeoff, then keeps the heading while
            // airborne.
            if (t <= takeoff) {
                mob.faceTarget(target);
            }
            if (t == pause) {
                mob.playAction("bite");
            }
            if (t == takeoff) {
                leap(mob, target);
            }
            if (t == animStart + LEAP_ANIM_BITE) {
                mob.sound(SoundRegistry.ENTLING_BITE.get(), 0.8F, 0.8F);
            }

            // The bite can land from 11 to 20 ticks after takeoff. Finishing comes first, so level
            // 1 only checks ticks 27 to 33.
            if (!this.hit && t > takeoff + LEAP_HIT_DELAY && t <= takeoff + LEAP_HIT_DELAY + 10) {
                // Bite the players in front, at most once per leap.
                for (Player player : mob.playersInFront(LEAP_HIT_REACH, LEAP_HIT_ANGLE)) {
                    // Every player in the cone is struck on that tick; after any strike lands,
                    // later ticks strike no one.
                    if (mob.strike(player, 1.0f)) this.hit = true;
                }
            }
            // Ends on the clip's last tick, shifted like the other clip timings.
            if (t >= animStart + LEAP_ANIM_TICKS - 1) mob.finishSkill();
        }

        /**
         * Launches the hop toward the target: the horizontal speed grows with the distance up to
         * a cap; with no target it jumps straight up.
         */
        private void leap(EntEntity mob, @Nullable LivingEntity target) {
            double x = 0;
            double z = 0;
            if (target != null) {
                Vec3 toTarget = new Vec3(target.m_20185_() - mob.m_20185_(), 0, target.m_20189_() - mob.m_20189_());
                // A target 4.21 away gives speed 1.0, one 2.1 away about 0.5.
                double speed = Math.min(toTarget.m_82553_(), LEAP_MAX_TRAVEL) / LEAP_TRAVEL_PER_SPEED;
                // A target at the same x and z is not normalised; the hop then goes straight up.
                if (toTarget.m_82556_() > 1.0E-4) {
                    Vec3 dir = toTarget.m_82541_();
                    x = dir.f_82479_ * speed;
                    z = dir.f_82481_ * speed;
                }
            }
            mob.m_20334_(x, LEAP_UP, z);
            mob.f_19812_ = true;
            mob.sound(SoundRegistry.ENT_SWING.get(), 0.75F, 0.9F); // the leap
        }
    }
}
