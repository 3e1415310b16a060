/*
 * Runs a brood creature whose adult attack is an electric storm driven by the inner StormGoal,
 * which registerAttackGoals adds. Each goal tick either continues a shock charge, continues a zap,
 * waits out a rest, or starts a new action, checked in that order; otherwise it moves toward the
 * target. The goal and the entity share four fields (shockReadyAt, boltReadyAt, restUntil,
 * boltsFired), compared with a tick count read from the level, and onBecameAngry zeroes all of
 * them. The goal writes a synced ACTION value that actionAnimation reads to pick the charge, zap
 * or warning animation. Bolts, shocks and particles are produced only on a ServerLevel, and most
 * tuning values are read from Config.Baked each time they are used.
 */
package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import dorlevia.legendarycreatures.api.ModDamageTypes;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.particles.LightningBoltOptions;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.util.DamageSourceUtil;

import software.bernie.geckolib.core.animation.RawAnimation;

public class FluffEntity extends BroodEntity {

    /**
     * Returned by adultHealth and also used as the first base attribute in setCustomAttributes, so
     * the two values stay equal.
     */
    public static final double ADULT_HEALTH = 40.0D;

    public static final double BABY_HEALTH = 6.0D;

    /**
     * Speed passed when StormGoal paths toward the target.
     */
    public static final double CHASE_SPEED = 0.90D;

    /**
     * If the target is farther than this or cannot be seen, the goal paths toward it; if it is
     * within this distance and visible, the goal stops moving.
     */
    public static final double KEEP_DISTANCE = 6.0D;

    /**
     * Length of one zap in goal ticks: zapTicks runs from 0 to 9, and each of those ticks returns
     * early, so nothing else happens during it.
     */
    public static final int ZAP_LOCK_TICKS = 10;

    /**
     * The zapTicks value on which the bolt is fired, which is the third tick of the zap.
     */
    public static final int ZAP_RELEASE_TICK = 2;

    /**
     * Gap between the shock release and the next bolt; it is also added to the rest that follows a
     * full burst.
     */
    public static final int BOLTS_AFTER_SHOCK_DELAY = 10;

    public static final int BOLT_BURST_COUNT = 3;

    /**
     * Added to BOLTS_AFTER_SHOCK_DELAY after the third bolt, so the goal rests for 70 ticks in
     * total.
     */
    public static final int BOLT_REST_TICKS = 60;

    /**
     * Applied only to victims that are not players: with a configured shock damage of 8, a player
     * takes 8 and any other entity takes 4.
     */
    public static final float SHOCK_MOB_DAMAGE_FACTOR = 0.5F;

    /**
     * Number of ground rays in each shock, spaced 2π/14 apart with up to 0.3 rad of random offset.
     */
    public static final int SHOCK_RAYS = 14;

    /**
     * Particles in the ring at the shock radius, one every 4 degrees.
     */
    public static final int SHOCK_RING_POINTS = 90;

    /**
     * Selector passed to ParticleTypeRegistry.smokeFx for the shock smoke.
     */
    public static final int SHOCK_SMOKE_FX = 0x1C;

    public static final int WARN_ARC_FX = 0x10;

    public static final int WARN_SPARK_FX = 0x11;

    /**
     * An arc appears on warning ticks that are multiples of 5 and a spark on multiples of 3, so
     * tick 15 gets both.
     */
    public static final int WARN_ARC_INTERVAL = 5;

    public static final int WARN_SPARK_INTERVAL = 3;

    /**
     * Ring r has SHOCK_SMOKE_INNER + r * SHOCK_SMOKE_STEP points, so the three rings have 8, 16
     * and 24 points, 48 smoke particles in all.
     */
    public static final int SHOCK_SMOKE_RINGS = 3;

    public static final int SHOCK_SMOKE_INNER = 8;

    public static final int SHOCK_SMOKE_STEP = 8;

    /**
     * RGB colour carried by every LightningBoltOptions that bolt creates.
     */
    public static final int BOLT_COLOR = 0x8FD8FF;

    /**
     * bolt compares squared distances against 96 * 96 = 9216, so it needs no square root.
     */
    public static final double BOLT_VIEW_DISTANCE = 96.0D;

    public static final double WALK_ANIMATION_SPEED = 1.0D;

    /**
     * Animation speed multipliers; the baby panic animation reuses the walk speed.
     */
    public static final double RUN_ANIMATION_SPEED = 1.5D;

    public static final int ADULT_XP = 12;

    public static final float MODEL_SCALE = 0.9F;

    private static final EntityDimensions BABY_SIZE = EntityDimensions.m_20395_(0.55F, 0.8F);

    private static final ResourceLocation BABY_LOOT = new ResourceLocation("legendarycreatures", "entities/fluff_baby");

    /**
     * Synced int holding the current attack action; m_8097_ registers it as ACTION_NONE so
     * getAction has a value before the goal sets one.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(FluffEntity.class, EntityDataSerializers.f_135028_);

    public static final int ACTION_NONE = 0;

    public static final int ACTION_CHARGE = 1;

    public static final int ACTION_ZAP = 2;

    private static final RawAnimation BABY_IDLE = RawAnimation.begin().thenLoop("idle");

    private static final RawAnimation BABY_RUN = RawAnimation.begin().thenLoop("run");

    private static final RawAnimation BABY_PANIC = RawAnimation.begin().thenLoop("panicking");

    private static final RawAnimation ADULT_IDLE = RawAnimation.begin().thenLoop("idle_big");

    private static final RawAnimation ADULT_WALK = RawAnimation.begin().thenLoop("fly_big");

    private static final RawAnimation ADULT_RUN = RawAnimation.begin().thenLoop("run_big");

    private static final RawAnimation WARN = RawAnimation.begin().thenLoop("warn");

    /**
     * Charge, zap and transform play once and hold their last frame, while the other animations
     * loop.
     */
    private static final RawAnimation CHARGE = RawAnimation.begin().thenPlayAndHold("charge");

    private static final RawAnimation ZAP = RawAnimation.begin().thenPlayAndHold("zap");

    private static final RawAnimation TRANSFORM = RawAnimation.begin().thenPlayAndHold("transform");

    public static final int TRANSFORM_TICKS = 20;

    /**
     * Tick from which the goal may start a shock charge; 0 means it is ready at once.
     */
    private long shockReadyAt;

    /**
     * Tick from which the next bolt may fire; set after each bolt and after each shock.
     */
    private long boltReadyAt;

    /**
     * Until this tick the goal stops moving and takes no action.
     */
    private long restUntil;

    /**
     * Bolts fired since the last rest; it goes back to 0 when it reaches BOLT_BURST_COUNT or when
     * the entity becomes angry.
     */
    private int boltsFired;

    public FluffEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_21364_ = ADULT_XP;
    }

    /**
     * Builds the base attributes from Mob's defaults plus five fixed values, the first of which is
     * ADULT_HEALTH.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, ADULT_HEALTH)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.6D);
    }

    @Override
    protected float adultModelScale() {
        return MODEL_SCALE;
    }

    @Override
    protected boolean isTemptItem(ItemStack pStack) {
        return pStack.m_150930_(Items.f_42405_);
    }

    @Override
    protected boolean isGrowthItem(ItemStack pStack) {
        return pStack.m_150930_(Items.f_276594_);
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
        return Config.Baked.fluffWarnRadius;
    }

    @Override
    protected int warnDuration() {
        return Config.Baked.fluffWarnTicks;
    }

    @Override
    protected int neutralDuration() {
        return Config.Baked.fluffNeutralTicks;
    }

    @Override
    protected int shearRegrowTicks() {
        return Config.Baked.fluffShearRegrowTicks;
    }

    @Override
    protected ItemStack shearDrop(RandomSource pRandom, boolean pBaby) {
        // A baby always drops one item; an adult drops 2 plus a random draw with bound 3.
        return new ItemStack(Items.f_41870_, pBaby ? 1 : 2 + pRandom.m_188503_(3));
    }

    @Override
    protected SoundEvent warnSound() {
        return SoundRegistry.FLUFF_WARN.get();
    }

    @Override
    protected SoundEvent adultAmbientSound() {
        return SoundRegistry.FLUFF_AMBIENT.get();
    }

    @Override
    protected SoundEvent babyAmbientSound() {
        return SoundRegistry.FLUFF_BABY_AMBIENT.get();
    }

    @Override
    protected SoundEvent babyPanicSound() {
        return SoundRegistry.FLUFF_BABY_PANIC.get();
    }

    @Override
    protected SoundEvent growSound() {
        return SoundRegistry.FLUFF_GROW.get();
    }

    @Override
    protected ResourceLocation babyLootTable() {
        return BABY_LOOT;
    }

    @Override
    protected RawAnimation babyIdleAnimation() {
        return BABY_IDLE;
    }

    @Override
    protected RawAnimation babyMoveAnimation() {
        return BABY_RUN;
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
    protected void m_8097_() {
        super.m_8097_();
        // Registers ACTION after the parent's synced data, with ACTION_NONE as the start value.
        this.f_19804_.m_135372_(ACTION, ACTION_NONE);
    }

    private void setAction(int pAction) {
        // Writes the synced action; the goal clears it to ACTION_NONE when a charge or zap ends
        // and when the goal stops.
        this.f_19804_.m_135381_(ACTION, pAction);
    }

    public int getAction() {
        return this.f_19804_.m_135370_(ACTION);
    }

    @Override
    @Nullable
    protected RawAnimation actionAnimation() {
        // Charge comes before zap, which comes before the warning loop; null means no action
        // animation is playing.
        int action = this.getAction();
        if (action == ACTION_CHARGE) {
            return CHARGE;
        }
        if (action == ACTION_ZAP) {
            return ZAP;
        }
        return this.isShowingWarning() ? WARN : null;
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
    protected double babyPanicAnimationSpeed() {
        return WALK_ANIMATION_SPEED;
    }

    @Override
    protected double walkAnimationSpeed() {
        return WALK_ANIMATION_SPEED;
    }

    @Override
    protected double runAnimationSpeed() {
        return RUN_ANIMATION_SPEED;
    }

    @Override
    protected void registerAttackGoals() {
        // StormGoal is the only attack goal here, added at priority 2.
        this.f_21345_.m_25352_(2, new StormGoal());
    }

    @Override
    protected void onBecameAngry(LivingEntity pTarget) {
        // Reset all cooldowns so the first attack is available right away.
        this.shockReadyAt = 0L;
        this.boltReadyAt = 0L;
        this.restUntil = 0L;
        this.boltsFired = 0;
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource pDamageSource) {
        // Babies use the panic sound for both hurt and death.
        return this.isYoung() ? SoundRegistry.FLUFF_BABY_PANIC.get() : SoundRegistry.FLUFF_HURT.get();
    }

    protected SoundEvent m_5592_() {
        return this.isYoung() ? SoundRegistry.FLUFF_BABY_PANIC.get() : SoundRegistry.FLUFF_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // Babies step at half the adult volume, 0.3 against 0.6.
        this.m_5496_(SoundRegistry.FLUFF_STEP.get(), this.isYoung() ? 0.3F : 0.6F, 1.0F);
    }

    @Override
    protected boolean warnSoundRepeats() {
        return false;
    }

    @Override
    protected void tickWarningEffects(int pWarnTicks) {
        // Particles are sent only from a ServerLevel; on other levels the method does nothing.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Arcs appear on a circle of 0.7 × width around the feet, between 30% and 90% of the body
        // height.
        double ring = this.m_20205_() * 0.7D;
        if (pWarnTicks % WARN_ARC_INTERVAL == 0) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            level.m_8767_(ParticleTypeRegistry.combatFx(WARN_ARC_FX), this.m_20185_() + Math.cos(angle) * ring,
                    this.m_20186_() + this.m_20206_() * (0.3D + this.f_19796_.m_188500_() * 0.6D), this.m_20189_() + Math.sin(angle) * ring,
                    0, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        if (pWarnTicks % WARN_SPARK_INTERVAL == 0) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            // Sparks land 0.8 to 1.4 times the arc radius out and 0.2 to 0.6 blocks above the
            // feet.
            double distance = ring * (0.8D + this.f_19796_.m_188500_() * 0.6D);
            level.m_8767_(ParticleTypeRegistry.combatFx(WARN_SPARK_FX), this.m_20185_() + Math.cos(angle) * distance, this.m_20186_() + 0.2D + this.f_19796_.m_188500_() * 0.4D,
                    this.m_20189_() + Math.sin(angle) * distance, 0, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    private Vec3 bodyCenter() {
        // Entity position raised by half its height; used as the origin of the shock and charge
        // bolts.
        return this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D);
    }

    private Vec3 hornPosition() {
        // A forward vector built from f_20883_, scaled to 0.7 × width and raised to 0.8 × height,
        // gives the start point of aimed bolts.
        Vec3 forward = Vec3.m_82498_(0.0F, this.f_20883_);
        return this.m_20182_().m_82549_(forward.m_82490_(this.m_20205_() * 0.7D)).m_82520_(0.0D, this.m_20206_() * 0.8D, 0.0D);
    }

    private void bolt(Vec3 pFrom, Vec3 pTo) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // The particle carries only the offset from start to end and is spawned at pFrom, so the
        // receiver draws the bolt to pFrom + offset.
        Vec3 offset = pTo.m_82546_(pFrom);
        LightningBoltOptions options = new LightningBoltOptions(new Vector3f((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_), BOLT_COLOR);
        for (ServerPlayer player : level.m_6907_()) {
            // Each player is checked on their own, so a player within 96 blocks of pFrom receives
            // the bolt and players farther away receive nothing.
            if (player.m_20238_(pFrom) <= BOLT_VIEW_DISTANCE * BOLT_VIEW_DISTANCE) {
                level.m_8624_(player, options, true, pFrom.f_82479_, pFrom.f_82480_, pFrom.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private void releaseShock() {
        double radius = Config.Baked.fluffShockRadius;
        Vec3 center = this.bodyCenter();
        LivingEntity target = this.m_5448_();
        this.m_5496_(SoundRegistry.FLUFF_SHOCK.get(), 3.0F, 1.0F);

        DamageSource source = DamageSourceUtil.getDamageSource(this.m_9236_(), ModDamageTypes.FLUFF_SHOCK, this);
        // The box query is a cube around the bounding box, so the filter then drops entities
        // outside the sphere around the body centre, along with the entity itself and dead
        // entities.
        List<LivingEntity> victims = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), entity -> {
            if (entity == this || !entity.m_6084_() || entity.m_20238_(center) > radius * radius) return false;
            // The current target is always hit; other brood entities and armor stands are spared
            // unless they are the target, and everything else must also pass
            // EntitySelector.f_20406_.
            return entity == target
                    || !(entity instanceof BroodEntity) && !(entity instanceof ArmorStand) && EntitySelector.f_20406_.test(entity);
        });
        for (LivingEntity victim : victims) {
            // Every victim also gets a bolt drawn from the body centre to its own mid-height.
            float damage = (float) Config.Baked.fluffShockDamage;
            victim.m_6469_(source, victim instanceof Player ? damage : damage * SHOCK_MOB_DAMAGE_FACTOR);
            this.bolt(center, victim.m_20182_().m_82520_(0.0D, victim.m_20206_() * 0.5D, 0.0D));
        }

        // The pulse snaps outward across the ground even when nothing is hit.
        for (int i = 0; i < SHOCK_RAYS; i++) {
            // Rays reach 70% to 100% of the radius; their end height is 0.4 × height below the
            // centre plus up to one block.
            double angle = Math.PI * 2 * i / SHOCK_RAYS + this.f_19796_.m_188500_() * 0.3D;
            double distance = radius * (0.7D + this.f_19796_.m_188500_() * 0.3D);
            Vec3 end = center.m_82520_(Math.cos(angle) * distance, -this.m_20206_() * 0.4D + this.f_19796_.m_188500_(), Math.sin(angle) * distance);
            this.bolt(center, end);
        }

        if (this.m_9236_() instanceof ServerLevel level) {
            // Particle ring at the shock radius plus a burst at the center.
            for (int i = 0; i < SHOCK_RING_POINTS; i++) {
                double angle = Math.PI * 2 * i / SHOCK_RING_POINTS;
                level.m_8767_(ParticleTypes.f_175830_, this.m_20185_() + Math.cos(angle) * radius, this.m_20186_() + 0.3D,
                        this.m_20189_() + Math.sin(angle) * radius, 1, 0.0D, 0.2D, 0.0D, 0.0D);
            }
            level.m_8767_(ParticleTypes.f_175830_, center.f_82479_, center.f_82480_, center.f_82481_, 40, 1.0D, 0.8D, 1.0D, 0.4D);
            // Three smoke rings staggered from the core outward, each larger and faster than the last.
            for (int ring = 0; ring < SHOCK_SMOKE_RINGS; ring++) {
                // Ring radii are 0.35, 0.675 and 1.0 times the shock radius; Math.max keeps the
                // divisor at least 1 if the ring count is one.
                double ringRadius = radius * (0.35D + 0.65D * ring / Math.max(1, SHOCK_SMOKE_RINGS - 1));
                int count = SHOCK_SMOKE_INNER + ring * SHOCK_SMOKE_STEP;
                for (int i = 0; i < count; i++) {
                    double angle = Math.PI * 2 * i / count + this.f_19796_.m_188500_() * 0.4D;
                    // Smoke moves outward along its angle at 0.08, 0.12 and 0.16 for rings 0, 1
                    // and 2.
                    double speed = 0.08D + ring * 0.04D;
                    level.m_8767_(ParticleTypeRegistry.smokeFx(SHOCK_SMOKE_FX), this.m_20185_() + Math.cos(angle) * ringRadius, this.m_20186_() + 0.2D + this.f_19796_.m_188500_() * 0.6D,
                            this.m_20189_() + Math.sin(angle) * ringRadius, 0, Math.cos(angle) * speed, 0.02D, Math.sin(angle) * speed, 1.0D);
                }
            }
        }
    }

    private void chargeEffects(int pTick) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Vec3 center = this.bodyCenter();
        // The ring grows with the charge tick: at width 1 it is 1.4 blocks out on tick 0 and 1.7
        // on tick 10.
        double ring = 1.0D + this.m_20205_() * (0.4D + pTick * 0.03D);
        for (int i = 0; i < 6; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            level.m_8767_(ParticleTypes.f_175830_, center.f_82479_ + Math.cos(angle) * ring,
                    center.f_82480_ + (this.f_19796_.m_188500_() - 0.5D) * this.m_20206_(), center.f_82481_ + Math.sin(angle) * ring,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        // Every third charge tick a short bolt jumps 1.5 to 3 blocks from the centre, biased
        // slightly downward by the −0.6 offset.
        if (pTick % 3 == 0) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double distance = 1.5D + this.f_19796_.m_188500_() * 1.5D;
            this.bolt(center, center.m_82520_(Math.cos(angle) * distance, (this.f_19796_.m_188500_() - 0.6D) * 1.5D, Math.sin(angle) * distance));
        }
    }

    /**
     * chargeTicks and zapTicks are −1 when idle; each active phase returns early, so at most one
     * phase advances per tick.
     */
    private class StormGoal extends Goal {
        private int repathTicks;
        private int chargeTicks = -1;
        private int zapTicks = -1;

        StormGoal() {
            // The goal claims the MOVE and LOOK flags.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Babies and calm adults never run this goal, and m_8045_ repeats the same test, so
            // the goal ends as soon as either condition fails.
            return !FluffEntity.this.isYoung() && FluffEntity.this.isAngry();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8056_() {
            // Clearing both phases on start means a goal that was stopped mid-charge never resumes
            // that charge.
            this.repathTicks = 0;
            this.chargeTicks = -1;
            this.zapTicks = -1;
        }

        @Override
        public void m_8041_() {
            // Ends any active phase and resets the synced action, so a charge or zap animation
            // does not stay on after the goal stops.
            this.chargeTicks = -1;
            this.zapTicks = -1;
            FluffEntity.this.setAction(FluffEntity.ACTION_NONE);
            FluffEntity.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = FluffEntity.this.m_5448_();
            // No target means no action, and the cooldown fields are left unchanged.
            if (target == null) return;
            long now = FluffEntity.this.m_9236_().m_46467_();
            FluffEntity.this.m_21563_().m_24960_(target, 30.0F, 30.0F);

            if (this.chargeTicks >= 0) {
                FluffEntity.this.m_21573_().m_26573_();
                FluffEntity.this.chargeEffects(this.chargeTicks);
                // The shock fires when the counter reaches the configured charge length: with 20,
                // chargeEffects runs for ticks 0 to 19 and the release happens on the 20th call.
                if (++this.chargeTicks >= Config.Baked.fluffShockChargeTicks) {
                    FluffEntity.this.releaseShock();
                    this.chargeTicks = -1;
                    FluffEntity.this.setAction(FluffEntity.ACTION_NONE);
                    // Both timestamps are set from the same `now`, so bolts may resume 10 ticks
                    // after the shock while the next shock waits out the full cooldown.
                    FluffEntity.this.shockReadyAt = now + Config.Baked.fluffShockCooldownTicks;
                    // A short pause before bolts resume.
                    FluffEntity.this.boltReadyAt = now + BOLTS_AFTER_SHOCK_DELAY;
                }
                return;
            }

            if (this.zapTicks >= 0) {
                FluffEntity.this.m_21573_().m_26573_();
                // The bolt fires on tick 2, then the goal holds until tick 10.
                if (this.zapTicks == ZAP_RELEASE_TICK) {
                    this.zap(target);
                }
                if (++this.zapTicks >= ZAP_LOCK_TICKS) {
                    this.zapTicks = -1;
                    FluffEntity.this.setAction(FluffEntity.ACTION_NONE);
                }
                return;
            }

            if (now < FluffEntity.this.restUntil) {
                FluffEntity.this.m_21573_().m_26573_();
                return;
            }

            double distance = FluffEntity.this.m_20270_(target);
            boolean sees = FluffEntity.this.m_21574_().m_148306_(target);

            // Shock takes priority when ready and the target is within reach of the pulse.
            if (now >= FluffEntity.this.shockReadyAt && distance <= Config.Baked.fluffShockRadius - 1.0D) {
                this.chargeTicks = 0;
                FluffEntity.this.m_21573_().m_26573_();
                FluffEntity.this.setAction(FluffEntity.ACTION_CHARGE);
                FluffEntity.this.m_5496_(SoundRegistry.FLUFF_CHARGE.get(), 2.0F, 1.0F);
                return;
            }

            // Fire a bolt when ready and the target is visible and in range; rest after a full burst.
            if (now >= FluffEntity.this.boltReadyAt && sees && distance <= Config.Baked.fluffBoltRange) {
                this.zapTicks = 0;
                // The interval is set when a zap starts, not when the bolt fires 2 ticks later.
                FluffEntity.this.boltReadyAt = now + Config.Baked.fluffBoltInterval;
                if (++FluffEntity.this.boltsFired >= BOLT_BURST_COUNT) {
                    FluffEntity.this.boltsFired = 0;
                    // Example: a third bolt at now = 1000 sets restUntil to 1070, and boltsFired
                    // goes back to 0 for the next burst.
                    FluffEntity.this.restUntil = now + BOLTS_AFTER_SHOCK_DELAY + BOLT_REST_TICKS;
                }
                FluffEntity.this.m_21573_().m_26573_();
                FluffEntity.this.setAction(FluffEntity.ACTION_ZAP);
                return;
            }

            // Otherwise close in, and hold position within keep distance while the target is visible.
            if (--this.repathTicks <= 0) {
                this.repathTicks = 10;
                // Losing sight forces a chase even at close range, which can bring the target back
                // into view for bolts.
                if (distance > KEEP_DISTANCE || !sees) {
                    FluffEntity.this.m_21573_().m_5624_(target, CHASE_SPEED);
                } else {
                    FluffEntity.this.m_21573_().m_26573_();
                }
            }
        }

        private void zap(LivingEntity pTarget) {
            // Alive and sight are checked again on the release tick because the target can die or
            // move behind cover during the first 2 ticks of the zap.
            if (!pTarget.m_6084_() || !FluffEntity.this.m_21574_().m_148306_(pTarget)) return;
            Vec3 from = FluffEntity.this.hornPosition();
            // Aimed at 60% of the target's height, and damage uses the bolt damage type with this
            // entity as its source.
            Vec3 to = pTarget.m_20182_().m_82520_(0.0D, pTarget.m_20206_() * 0.6D, 0.0D);
            FluffEntity.this.m_5496_(SoundRegistry.FLUFF_BOLT.get(), 1.5F, 0.9F + FluffEntity.this.m_217043_().m_188501_() * 0.3F);
            FluffEntity.this.bolt(from, to);
            DamageSource source = DamageSourceUtil.getDamageSource(FluffEntity.this.m_9236_(), ModDamageTypes.FLUFF_BOLT, FluffEntity.this);
            pTarget.m_6469_(source, (float) Config.Baked.fluffBoltDamage);
        }
    }
}
