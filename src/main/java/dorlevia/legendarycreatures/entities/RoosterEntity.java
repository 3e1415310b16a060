/*
 * Defines a rooster creature on top of BroodEntity, supplying its tuning numbers, sounds,
 * animations, loot and shear drops through overridden hooks. Each m_8024_ call runs tickCrow, then
 * tickStepSounds, then counts down the peck pose and writes whether it is active into the synced
 * PECKING flag. actionAnimation reads that flag to show the attack animation ahead of the warn
 * one. A crow is scheduled only when the day check flips from false to true for a grown bird, and
 * it plays after a random countdown. The inner PeckGoal chases an angry adult's target, repaths,
 * and deals damage on a cooldown, setting peckAnimationTicks so the pose shows between pecks.
 */
package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

import org.jetbrains.annotations.NotNull;

import dorlevia.legendarycreatures.api.ModDamageTypes;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.level.gen.ModSpawnRules;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.util.DamageSourceUtil;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * The rooster: a brood animal that crows shortly after day breaks and pecks
 * at whatever it is angry with.
 */
public class RoosterEntity extends BroodEntity {

    // Tuning values.
    public static final double ADULT_HEALTH = 30.0, BABY_HEALTH = 6.0;
    /**
     * Passed as the speed argument each time PeckGoal repaths toward its target.
     */
    public static final double CHASE_SPEED = 1.55;
    public static final float CROW_VOLUME = 6.25f;
    /**
     * CROW_MAX_DELAY is the bound for the random crow countdown; the step intervals are the number
     * of m_8024_ calls between footstep sounds, so RUN_STEP_INTERVAL of 2 taps on every second
     * call.
     */
    public static final int CROW_MAX_DELAY = 60, WALK_STEP_INTERVAL = 10, RUN_STEP_INTERVAL = 2;
    /**
     * Added to both half-widths in inReach, so two entities 0.6 wide reach 0.3 + 0.3 + 1.2 = 1.8
     * blocks horizontally.
     */
    public static final double PECK_REACH = 1.2;

    /**
     * Shared by the baby panic, walk and run animation-speed hooks.
     */
    public static final double ANIMATION_SPEED = 1.0;
    // Length of the baby->grown-up transformation animation, in ticks.
    public static final int TRANSFORM_TICKS = 20;
    // Extra ticks the pecking pose is held past the peck interval.
    public static final int PECK_ANIMATION_HOLD_TICKS = 2;
    public static final int ADULT_XP = 8;
    public static final float MODEL_SCALE = 0.7f;

    /**
     * Registered as false in m_8097_, rewritten on every m_8024_ call from peckAnimationTicks, and
     * read through isPecking.
     */
    private static final EntityDataAccessor<Boolean> PECKING =
            SynchedEntityData.m_135353_(RoosterEntity.class, EntityDataSerializers.f_135035_);
    /**
     * A 0.9 by 0.9 box, returned by babyDimensions.
     */
    private static final EntityDimensions BABY_SIZE = EntityDimensions.m_20395_(0.9F, 0.9F);
    private static final ResourceLocation BABY_LOOT = new ResourceLocation("legendarycreatures",
            "entities/rooster_baby");

    // Ticks left on the pecking pose.
    private int peckAnimationTicks;

    public RoosterEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Adults give ADULT_XP through this field.
        this.f_21364_ = ADULT_XP;
    }

    @Override
    protected float adultModelScale() {
        return MODEL_SCALE;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Adds PECKING with a default of false beside the parent's entries, so isPecking has a
        // value before the first update writes one.
        this.f_19804_.m_135372_(PECKING, false);
    }


    /**
     * Reflects peckAnimationTicks only as of the last m_8024_ call, since that is where the flag
     * is written.
     */
    public boolean isPecking() {
        return this.f_19804_.m_135370_(PECKING);
    }

    /**
     * Counts calls down to the next footstep; zero means the next moving call plays one at once.
     */
    private int stepSoundTicks;
    // The crow keys on the day/night boundary: it is scheduled once, when day
    // first breaks over a grown bird.
    private boolean wasDay;
    /**
     * False until the first tickCrow call, which only records the clock so a bird loaded during
     * the day does not crow.
     */
    private boolean dayTracked;
    /**
     * Minus one means no crow is pending; otherwise the number of calls left before it plays.
     */
    private int crowDelay = -1;

    @Override
    protected void m_8024_() {
        super.m_8024_();
        tickCrow();
        tickStepSounds();
        // The countdown drops by one per call and is cleared early once the bird is no longer
        // angry; with a peck interval of 20 the pose lasts 22 calls.
        if (this.peckAnimationTicks > 0 && (--this.peckAnimationTicks == 0 || !isAngry())) {
            this.peckAnimationTicks = 0; // the hold ran out or the fight ended
        }
        // Written after the countdown so the flag matches the count left at the end of this call.
        this.f_19804_.m_135381_(PECKING, this.peckAnimationTicks > 0);
    }

    private void tickCrow() {
        boolean day = ModSpawnRules.isDaytime(this.m_9236_());
        if (!this.dayTracked) {
            // First tick ever: record the clock, never crow on it.
            this.dayTracked = true;
            this.wasDay = day;
            return;
        }
        // Only the false-to-true edge schedules a crow; a bird that grows up during the day waits
        // for the next dawn, since wasDay is already true.
        if (day && !this.wasDay && !isYoung()) {
            // Day just broke: schedule the crow after a short random delay.
            this.crowDelay = this.f_19796_.m_188503_(CROW_MAX_DELAY);
        }
        // Updated every call, young or grown, so the edge is judged against the previous call.
        this.wasDay = day;

        if (this.crowDelay < 0) {
            return;
        }
        // Post-decrement plays the crow on the call where the count reads 0 and leaves it at -1; a
        // delay of 3 plays on the fourth call counting the one that scheduled it. If m_6084_ is
        // false then, the crow is dropped, not retried.
        if (this.crowDelay-- == 0 && m_6084_()) {
            this.m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundRegistry.ROOSTER_CROW.get(),
                    m_5720_(), CROW_VOLUME, 0.95f + this.f_19796_.m_188501_() * 0.1f);
            // The crow comes with the warning pose, unless already angry or warning.
            if (!isAngry() && !isWarning()) {
                playAction("warn");
            }
        }
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        // The f_22281_ value of 6.0 is what PeckGoal reads through m_21133_ as its peck damage.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, ADULT_HEALTH)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.6D);
    }

    @Override
    protected boolean isTemptItem(ItemStack stack) {
        // Any item in the seeds tag tempts the bird.
        return stack.m_204117_(Tags.Items.SEEDS);
    }

    @Override
    protected boolean isGrowthItem(ItemStack stack) {
        return stack.m_150930_(Items.f_271471_);
    }

    @Override
    protected double adultHealth() {
        return ADULT_HEALTH;
    }

    @Override
    protected double babyHealth() {
        return BABY_HEALTH;
    }

    @Override
    protected EntityDimensions babyDimensions() {
        return BABY_SIZE;
    }

    @Override
    protected double warnRadius() {
        // The warn, neutral and regrow values are read from Config.Baked on every call, not cached
        // here.
        return Config.Baked.roosterWarnRadius;
    }

    @Override
    protected int warnDuration() {
        return Config.Baked.roosterWarnTicks;
    }

    @Override
    protected int neutralDuration() {
        return Config.Baked.roosterNeutralTicks;
    }

    @Override
    protected int shearRegrowTicks() {
        return Config.Baked.roosterShearRegrowTicks;
    }

    /**
     * Adults drop 2 plus a random value drawn with bound 3.
     */
    @Override
    protected ItemStack shearDrop(RandomSource random, boolean young) {
        // Plucking a baby only yields a single feather.
        return new ItemStack(Items.f_42402_, young ? 1 : 2 + random.m_188503_(3));
    }

    // Sounds --------------------------------------------------------------

    @Override
    protected SoundEvent warnSound() {
        // onBecameAngry plays this same sound, louder and lower.
        return SoundRegistry.ROOSTER_WARN.get();
    }

    @Override
    protected SoundEvent adultAmbientSound() {
        return SoundRegistry.ROOSTER_AMBIENT.get();
    }

    @Override
    protected SoundEvent babyAmbientSound() {
        return SoundRegistry.ROOSTER_BABY_AMBIENT.get();
    }

    @Override
    protected SoundEvent babyPanicSound() {
        return SoundRegistry.ROOSTER_BABY_PANIC.get();
    }

    @Override
    protected SoundEvent growSound() {
        return SoundRegistry.ROOSTER_GROW.get();
    }

    @Override
    protected ResourceLocation babyLootTable() {
        return BABY_LOOT;
    }

    // Animations ------------------------------------------------------------

    private static final RawAnimation BABY_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation BABY_WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation BABY_PANIC = RawAnimation.begin().thenLoop("panicking");
    /**
     * Adult loops use the _big names; baby loops use the plain ones.
     */
    private static final RawAnimation ADULT_IDLE = RawAnimation.begin().thenLoop("idle_big");
    private static final RawAnimation ADULT_WALK = RawAnimation.begin().thenLoop("walk_big");
    private static final RawAnimation ADULT_RUN = RawAnimation.begin().thenLoop("run_big");
    // The transformation holds its last frame once played.
    private static final RawAnimation TRANSFORM = RawAnimation.begin().thenPlayAndHold("transform");
    private static final RawAnimation WARN = RawAnimation.begin().thenLoop("warn");
    // Shown while isPecking().
    private static final RawAnimation ATTACK = RawAnimation.begin().thenLoop("attack");

    @Override
    protected RawAnimation babyIdleAnimation() {
        return BABY_IDLE;
    }

    @Override
    protected RawAnimation babyMoveAnimation() {
        return BABY_WALK;
    }

    @Override
    protected RawAnimation babyPanicAnimation() {
        return BABY_PANIC;
    }

    @Override
    protected RawAnimation adultIdleAnimation() {
        return ADULT_IDLE;
    }

    @Override
    protected RawAnimation adultMoveAnimation() {
        return ADULT_WALK;
    }

    @Override
    protected RawAnimation adultRunAnimation() {
        return ADULT_RUN;
    }

    @Override
    protected boolean runWhileAngry() {
        return true;
    }

    @Override
    protected RawAnimation transformAnimation() {
        return TRANSFORM;
    }

    @Override
    protected int transformTicks() {
        return TRANSFORM_TICKS;
    }

    @Override
    protected boolean layeredActions() {
        return false;
    }

    @Override
    @Nullable
    protected RawAnimation actionAnimation() {
        // Pecking wins over warning; null means neither action is shown.
        if (isPecking()) {
            return ATTACK;
        }
        return isShowingWarning() ? WARN : null;
    }

    @Override
    protected double babyPanicAnimationSpeed() {
        return ANIMATION_SPEED;
    }

    @Override
    protected double walkAnimationSpeed() {
        return ANIMATION_SPEED;
    }

    @Override
    protected double runAnimationSpeed() {
        return ANIMATION_SPEED;
    }

    // Aggression ----------------------------------------------------------

    @Override
    protected void registerAttackGoals() {
        // PeckGoal is the only attack goal this class adds, at priority 2.
        this.f_21345_.m_25352_(2, new PeckGoal());
    }

    @Override
    protected void onBecameAngry(LivingEntity target) {
        // Volume 2.0 and pitch 0.8, against the regular warnSound hook.
        this.m_5496_(SoundRegistry.ROOSTER_WARN.get(), 2.0F, 0.8f);
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        // Young birds reuse the panic sound for hurt, and for death below.
        return isYoung()
                ? SoundRegistry.ROOSTER_BABY_PANIC.get()
                : SoundRegistry.ROOSTER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return isYoung()
                ? SoundRegistry.ROOSTER_BABY_PANIC.get()
                : SoundRegistry.ROOSTER_DEATH.get();
    }

    /**
     * Left empty so the default footstep does not play on top of the timed taps.
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Footfalls are played by tickStepSounds().
    }

    private void tickStepSounds() {
        // Babies and birds failing either entity check get no footsteps and keep their counter as
        // it was.
        if (isYoung() || !m_20096_() || m_21224_()) {
            return;
        }
        // Interval in ticks: slower while walking, quicker while aggressive.
        double speed = m_20184_().m_165925_();
        // A near-zero horizontal speed counts as standing still.
        if (speed < 1.0E-5) {
            this.stepSoundTicks = 0; // the next move re-cues the taps
            return;
        }
        int interval = m_5912_() ? RUN_STEP_INTERVAL : WALK_STEP_INTERVAL;
        // Resetting to interval - 1 makes taps exactly interval calls apart: with 10, the count
        // runs 9 down to 0 over nine calls and plays on the tenth.
        if (this.stepSoundTicks-- <= 0) {
            this.stepSoundTicks = interval - 1;
            this.m_5496_(SoundRegistry.ROOSTER_STEP.get(), 0.6f, 0.95f + this.f_19796_.m_188501_() * 0.1f);
        }
    }

    /**
     * While grown and angry, chases the target and pecks it when in reach.
     */
    private class PeckGoal extends Goal {
        /**
         * Calls left before the next repath.
         */
        private int repathTicks;
        /**
         * Calls left before the next peck is allowed.
         */
        private int peckCooldown;

        PeckGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // m_8045_ mirrors this check, so the goal ends as soon as the bird calms down.
            return !isYoung() && isAngry();
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            // Both start at zero, so the first tick repaths and may peck at once.
            this.repathTicks = 0;
            this.peckCooldown = 0;
        }

        @Override
        public void m_8041_() {
            // Stops the chase path when the goal ends.
            m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = m_5448_();
            if (target == null) {
                return;
            }
            m_21563_().m_24960_(target, 30.0F, 30.0F);

            boolean inReach = inReach(target);
            // Repath every 10 ticks, every tick when in reach, or once the path is done.
            if (--this.repathTicks <= 0 || m_21573_().m_26571_()) {
                // In reach the path is refreshed every call so a moving target is followed
                // closely.
                this.repathTicks = inReach ? 1 : 10;
                m_21573_().m_5624_(target, CHASE_SPEED);
            }

            // The cooldown drops before the check, so with an interval of N pecks land N calls
            // apart.
            if (this.peckCooldown > 0) {
                this.peckCooldown--;
            }
            if (inReach && this.peckCooldown <= 0 && m_21574_().m_148306_(target)) {
                this.peckCooldown = Config.Baked.roosterPeckInterval;
                // The pose outlasts the cooldown by PECK_ANIMATION_HOLD_TICKS so back-to-back
                // pecks keep it on; it is set even if the damage is rejected.
                peckAnimationTicks = Config.Baked.roosterPeckInterval + PECK_ANIMATION_HOLD_TICKS;
                DamageSource source = DamageSourceUtil.getDamageSource(
                        m_9236_(), ModDamageTypes.ROOSTER_PECK, RoosterEntity.this);
                // The peck sound plays only when m_6469_ returns true.
                if (target.m_6469_(source, (float) m_21133_(Attributes.f_22281_))) {
                    m_5496_(SoundRegistry.ROOSTER_PECK.get(), 1.0F,
                            0.9F + m_217043_().m_188501_() * 0.2F);
                }
            }
        }

        private boolean inReach(LivingEntity target) {
            double reach = m_20205_() * 0.5D + target.m_20205_() * 0.5D + PECK_REACH;
            double dx = target.m_20185_() - m_20185_();
            double dz = target.m_20189_() - m_20189_();
            double dy = target.m_20186_() - m_20186_();
            // Squared distances avoid a square root; vertically the target's feet must lie above
            // 1.5 blocks below this bird's and below its height, so dy of -1.5 fails while -1.4
            // passes.
            return dx * dx + dz * dz <= reach * reach && dy > -1.5D && dy < m_20206_();
        }
    }
}
