/*
 * Models an abstract creature whose adults, on six spawn types, create two to four young of their
 * own entity type. Young follow their parent, flee while it is angry or, lacking one, for a while
 * after being orphaned, and grow into adults when fed a growth item. Adults warn players within
 * warnRadius() who hold no tempt item, turn angry after warnDuration() ticks, and turn neutral
 * when fed that item. Plain fields hold server state, while five synced flags carry age, growth,
 * panic, warning and shearing to clients for modelScale and the animation controllers; subclasses
 * supply stats, sounds, animations and attack goals.
 */
package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.sounds.BroodSounds;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public abstract class BroodEntity extends AnimatedCreatureEntity implements Enemy {

    /**
     * Synced age flag; m_7350_ reacts to a change of it by calling m_6210_, so m_6972_ can switch
     * between babyDimensions() and the inherited dimensions.
     */
    private static final EntityDataAccessor<Boolean> YOUNG = SynchedEntityData.m_135353_(BroodEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set by startGrowing and cleared by finishGrowing; when a client sees it turn true it records
     * clientGrowStartTick, which modelScale uses to interpolate size.
     */
    private static final EntityDataAccessor<Boolean> GROWING = SynchedEntityData.m_135353_(BroodEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Written only by BabyPanicGoal when it starts and stops; read by the ambient sound choice and
     * the baby animation branch.
     */
    private static final EntityDataAccessor<Boolean> PANICKING = SynchedEntityData.m_135353_(BroodEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Client-visible mirror of whether warnTarget is set on the server; clients cannot read
     * warnTarget itself, so isShowingWarning reads this instead.
     */
    private static final EntityDataAccessor<Boolean> WARNING = SynchedEntityData.m_135353_(BroodEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Derived from shearReadyAt by updateSheared rather than set directly, so it turns false by
     * itself once game time passes the regrow point.
     */
    private static final EntityDataAccessor<Boolean> SHEARED = SynchedEntityData.m_135353_(BroodEntity.class, EntityDataSerializers.f_135035_);

    /**
     * spawnBrood adds a random value bounded by MAX_BROOD - MIN_BROOD + 1 = 3 to MIN_BROOD, giving
     * 2, 3 or 4 young when that value is 0, 1 or 2.
     */
    public static final int MIN_BROOD = 2;
    public static final int MAX_BROOD = 4;
    /**
     * Within one warning, playWarning repeats at warnTicks 40, 80 and so on while below
     * warnDuration(); WARN_RETRY_TICKS is the scan pause after a target escapes, and calmDown uses
     * three times it, 60 ticks.
     */
    public static final int WARN_REPEAT_TICKS = 40;
    public static final int WARN_RETRY_TICKS = 20;
    /**
     * A warning starts within warnRadius() but is dropped only beyond warnRadius() + 3, so with a
     * radius of 8 a player must pass 11 blocks to escape, which keeps a player at the edge from
     * toggling it.
     */
    public static final double WARN_ESCAPE_MARGIN = 3.0;
    /**
     * tickAnger compares squared distance against 32 * 32 = 1024, and drops the target after more
     * than 200 consecutive ticks without sight.
     */
    public static final double LOSE_TARGET_DISTANCE = 32.0;
    public static final int LOSE_TARGET_SIGHT_TICKS = 200;
    /**
     * Following starts beyond 4 blocks (squared 16) and continues until within 2.5 (squared 6.25);
     * the gap keeps the goal from starting and stopping at one boundary.
     */
    public static final double GATHER_DISTANCE = 4.0;
    public static final double GATHER_STOP_DISTANCE = 2.5;
    /**
     * Young are placed 0.8 to 2.3 blocks from the parent, that is 0.8 plus up to BROOD_SPREAD.
     */
    public static final double BROOD_SPREAD = 1.5;
    public static final double BABY_FOLLOW_SPEED = 1.1;
    public static final double BABY_PANIC_SPEED = 1.3;
    public static final double STROLL_SPEED = 0.7;
    /**
     * 30 * 20 = 600 ticks, added to the level game time by startOrphanPanic.
     */
    public static final int ORPHAN_PANIC_TICKS = 30 * 20;
    /**
     * Passed to ParticleTypeRegistry.smokeFx by growthBurst; both swirl counts are 0, so its swirl
     * loop runs no iterations for these bursts.
     */
    public static final int TRANSFORM_PUFF_FX = 34;
    public static final int TRANSFORM_SWIRL_FX = 36;
    public static final int TRANSFORM_START_PUFFS = 8;
    public static final int TRANSFORM_START_SWIRLS = 0;
    public static final int TRANSFORM_END_PUFFS = 16;
    public static final int TRANSFORM_END_SWIRLS = 0;
    /**
     * The second burst fires when growTicks equals transformTicks() - 8, which is eight countdown
     * steps after startGrowing.
     */
    public static final int TRANSFORM_SECOND_WAVE_DELAY = 8;
    /**
     * m_6667_ inflates the adult's box by this many blocks when looking for its own young to
     * orphan.
     */
    public static final double ORPHAN_NOTIFY_RADIUS = 48.0;

    /**
     * UUID of the adult that spawned this young; saved as "BroodParent" and cleared on orphaning
     * or when growth finishes.
     */
    @Nullable
    private UUID parentId;
    /**
     * Resolved parent entity, re-checked on every getBroodParent call and dropped once it is no
     * longer live.
     */
    @Nullable
    private BroodEntity parentCache;
    /**
     * Decremented on each getBroodParent call that has no cached parent, and reset to 20 after
     * each UUID lookup; it counts calls, not ticks.
     */
    private int parentLookupCooldown;
    /**
     * Game time until which an adult is neutral; becomeAngry sets it to 0 to end neutrality at
     * once.
     */
    private long neutralUntil;
    /**
     * Game time at which shearing is allowed again; the default 0 allows shearing straight away.
     */
    private long shearReadyAt;
    private long orphanPanicUntil;

    /**
     * Server-only and not saved; a non-null value is what isWarning reports.
     */
    @Nullable
    private Player warnTarget;
    /**
     * Counts up while a warning runs and is compared with warnDuration() to decide when anger
     * starts.
     */
    private int warnTicks;
    /**
     * Ticks left before tickWarning scans for a new threat.
     */
    private int warnCooldown;

    /**
     * Consecutive ticks without sight of the current target; reset to 0 on any tick with sight.
     */
    private int unseenTicks;

    /**
     * Server countdown from transformTicks() to 0, ending in finishGrowing.
     */
    private int growTicks;
    /**
     * Client tick count at which GROWING turned true, the time origin for modelScale.
     */
    private int clientGrowStartTick;

    protected BroodEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Render scale of an adult; young that are not growing use 1.0, and growth interpolates from
     * 1.0 to this value.
     */
    protected abstract float adultModelScale();

    public float modelScale() {
        return modelScale(1.0F);
    }

    /**
     * Linear interpolation over the growth: with adultModelScale() 2.0, transformTicks() 40 and
     * 10.5 ticks since the start, progress is 0.2625 and the scale is 1.2625. Math.max(1, ...)
     * avoids dividing by zero, and the clamp holds progress in 0..1 if ticks run past the end.
     */
    public float modelScale(float partialTick) {
        if (!isYoung()) return adultModelScale();
        if (!isGrowing()) return 1.0F;
        float progress = (f_19797_ + partialTick - clientGrowStartTick) / Math.max(1, transformTicks());
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        return 1.0F + (adultModelScale() - 1.0F) * progress;
    }

    protected abstract boolean isTemptItem(ItemStack stack);

    protected abstract boolean isGrowthItem(ItemStack stack);


    /**
     * Used by applyAgeAttributes as the base value of the Attributes.f_22276_ attribute for the
     * matching age.
     */
    protected abstract double adultHealth();

    protected abstract double babyHealth();

    protected abstract EntityDimensions babyDimensions();


    /**
     * Scan radius for findThreat; an ongoing warning uses this plus WARN_ESCAPE_MARGIN.
     */
    protected abstract double warnRadius();

    /**
     * Warning ticks before becomeAngry is called on the warned player.
     */
    protected abstract int warnDuration();

    /**
     * Ticks of neutrality granted by feeding a tempt item and by finishing growth.
     */
    protected abstract int neutralDuration();

    protected abstract int shearRegrowTicks();

    /**
     * Receives whether this entity is young so subclasses can size the drop by age.
     */
    protected abstract ItemStack shearDrop(RandomSource random, boolean young);


    protected abstract SoundEvent warnSound();

    protected abstract SoundEvent adultAmbientSound();

    protected abstract SoundEvent babyAmbientSound();

    protected abstract SoundEvent babyPanicSound();

    protected abstract SoundEvent growSound();

    protected abstract ResourceLocation babyLootTable();


    protected abstract RawAnimation babyIdleAnimation();

    protected abstract RawAnimation babyMoveAnimation();

    protected abstract RawAnimation babyPanicAnimation();

    protected abstract RawAnimation adultIdleAnimation();

    protected abstract RawAnimation adultMoveAnimation();

    protected RawAnimation adultRunAnimation() {
        return adultMoveAnimation();
    }

    /**
     * When true, bodyPredicate plays the run animation whenever m_5912_() is true, even while
     * standing still.
     */
    protected boolean runWhileAngry() {
        return false;
    }

    protected abstract RawAnimation transformAnimation();

    protected abstract int transformTicks();

    /**
     * When true, a separate "action" controller plays triggered animations; when false, playAction
     * does nothing and actionAnimation() is played on the body controller instead.
     */
    protected abstract boolean layeredActions();

    protected abstract double babyPanicAnimationSpeed();

    /**
     * Each name becomes a triggerable animation of the action controller; playWarning triggers
     * "warn", so layered subclasses need that name listed for warnings to animate.
     */
    protected String[] actionAnimations() {
        return new String[0];
    }

    @Nullable
    protected RawAnimation actionAnimation() {
        return null;
    }

    protected abstract double walkAnimationSpeed();

    protected abstract double runAnimationSpeed();


    /**
     * Called from m_8099_ after HoldGoal and before BabyPanicGoal are added; the base goals leave
     * priorities 2 and 5 unused.
     */
    protected abstract void registerAttackGoals();

    /**
     * Called only on the transition from not angry to angry, not on every becomeAngry call.
     */
    protected void onBecameAngry(LivingEntity target) {
    }

    protected void onCalmed() {
    }

    /**
     * Defines all five synced flags with false defaults after the inherited ones.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(YOUNG, false);
        this.f_19804_.m_135372_(GROWING, false);
        this.f_19804_.m_135372_(PANICKING, false);
        this.f_19804_.m_135372_(WARNING, false);
        this.f_19804_.m_135372_(SHEARED, false);
    }

    /**
     * Lower numbers win when goals share flags: HoldGoal at 1 takes MOVE, LOOK and JUMP while
     * warning or growing, so panic, following, strolling and looking cannot move the entity during
     * those states.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new HoldGoal());
        registerAttackGoals();
        this.f_21345_.m_25352_(3, new BabyPanicGoal());
        this.f_21345_.m_25352_(4, new FollowParentGoal());
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, STROLL_SPEED));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }


    public boolean isYoung() {
        return this.f_19804_.m_135370_(YOUNG);
    }

    /**
     * Attributes change only on the server; clients get the flag alone.
     */
    public void setYoung(boolean young) {
        this.f_19804_.m_135381_(YOUNG, young);
        if (!this.m_9236_().f_46443_) {
            applyAgeAttributes();
        }
    }

    public boolean isSheared() {
        return this.f_19804_.m_135370_(SHEARED);
    }

    /**
     * Writes the synced flag only when it differs, so unchanged values are not re-sent.
     */
    private void updateSheared() {
        boolean sheared = this.m_9236_().m_46467_() < this.shearReadyAt;
        if (sheared != isSheared()) {
            this.f_19804_.m_135381_(SHEARED, sheared);
        }
    }

    public boolean isGrowing() {
        return this.f_19804_.m_135370_(GROWING);
    }

    public boolean isPanicking() {
        return this.f_19804_.m_135370_(PANICKING);
    }

    /**
     * Sets the base health attribute for the current age, then sets m_21153_ to m_21233_(), so an
     * age switch also refills to the new value.
     */
    private void applyAgeAttributes() {
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(isYoung() ? babyHealth() : adultHealth());
        }
        this.m_21153_(this.m_21233_());
    }

    /**
     * Reacts on both sides to synced flag changes before handing the key to the superclass.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        if (GROWING.equals(key) && isGrowing()) {
            this.clientGrowStartTick = this.f_19797_;
        }
        // Subclasses that do not repeat the warn sound play it once on the client when the flag
        // turns on; repeating subclasses play it from playWarning on the server instead.
        if (WARNING.equals(key) && this.m_9236_().f_46443_ && isShowingWarning() && !warnSoundRepeats()) {
            BroodSounds.playWarn(warnSound(), this, 1.6F, this.m_6100_());
        }
        if (YOUNG.equals(key)) {
            this.m_6210_();
        }
        super.m_7350_(key);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return isYoung() ? babyDimensions() : super.m_6972_(pose);
    }

    @Override
    public AABB m_6921_() {
        // Inflated by 0.5 for young and 2.5 for adults.
        return this.m_20191_().m_82400_(isYoung() ? 0.5 : 2.5);
    }


    /**
     * Young created by spawnBrood are already young when this runs, so they take the first branch
     * and never spawn a brood of their own; their BREEDING spawn type is also absent from
     * spawnsBrood.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, groupData, tag);
        if (isYoung()) {
            applyAgeAttributes();
        } else if (spawnsBrood(spawnType)) {
            spawnBrood(level, difficulty);
        }
        return data;
    }

    /**
     * Spawn types outside these six, such as BREEDING, create an adult without young.
     */
    private static boolean spawnsBrood(MobSpawnType spawnType) {
        return spawnType == MobSpawnType.NATURAL
                || spawnType == MobSpawnType.SPAWN_EGG
                || spawnType == MobSpawnType.SPAWNER
                || spawnType == MobSpawnType.COMMAND
                || spawnType == MobSpawnType.CHUNK_GENERATION
                || spawnType == MobSpawnType.STRUCTURE;
    }

    /**
     * Each young is created from this entity's own type and placed on a random ring; for angle 0
     * and distance 1.5 it lands 1.5 blocks along +x. If m_45786_ rejects that spot, the young is
     * moved onto the parent's position and keeps its yaw.
     */
    private void spawnBrood(ServerLevelAccessor level, DifficultyInstance difficulty) {
        int count = MIN_BROOD + this.f_19796_.m_188503_(MAX_BROOD - MIN_BROOD + 1);
        for (int i = 0; i < count; i++) {
            Entity created = this.m_6095_().m_20615_(level.m_6018_());
            if (!(created instanceof BroodEntity baby)) {
                continue;
            }
            baby.setYoung(true);
            baby.parentId = this.m_20148_();
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = 0.8 + this.f_19796_.m_188500_() * BROOD_SPREAD;
            baby.m_7678_(m_20185_() + Math.cos(angle) * distance, m_20186_(),
                    m_20189_() + Math.sin(angle) * distance, this.f_19796_.m_188501_() * 360.0F, 0.0F);
            if (!level.m_45786_(baby)) {
                baby.m_7678_(m_20185_(), m_20186_(), m_20189_(), baby.m_146908_(), 0.0F);
            }
            baby.m_6518_(level, difficulty, MobSpawnType.BREEDING, null, null);
            level.m_47205_(baby);
        }
    }


    /**
     * Works in three stages: a live cached parent is returned; a stale cache is dropped, and if
     * the parent died or its removal reason reports m_146965_() the link is cut and orphan panic
     * starts; otherwise a throttled server lookup by UUID fills the cache. A stale parent removed
     * for another reason keeps parentId, so a later lookup can find it again.
     */
    @Nullable
    public BroodEntity getBroodParent() {
        if (this.parentId == null) {
            return null;
        }
        if (this.parentCache != null) {
            if (this.parentCache.m_6084_() && !this.parentCache.m_213877_()) {
                return this.parentCache;
            }
            Entity.RemovalReason reason = this.parentCache.m_146911_();
            if (this.parentCache.m_21224_() || (reason != null && reason.m_146965_())) {
                this.parentId = null;
                startOrphanPanic();
            }
            this.parentCache = null;
            return null;
        }
        // Lookups by UUID are throttled to once per second
        if (this.parentLookupCooldown-- > 0 || !(this.m_9236_() instanceof ServerLevel server)) {
            return null;
        }
        this.parentLookupCooldown = 20;
        Entity entity = server.m_8791_(this.parentId);
        // Only a live adult of the same entity type is accepted; otherwise the cache stays null
        // and this returns null until the next lookup.
        if (entity instanceof BroodEntity brood && brood.m_6095_() == this.m_6095_() && !brood.isYoung() && brood.m_6084_()) {
            this.parentCache = brood;
        }
        return this.parentCache;
    }

    /**
     * Orphan panic is consulted by BabyPanicGoal only when getBroodParent returns null.
     */
    public void startOrphanPanic() {
        this.orphanPanicUntil = this.m_9236_().m_46467_() + ORPHAN_PANIC_TICKS;
    }

    public boolean isOrphanPanicking() {
        return this.m_9236_().m_46467_() < this.orphanPanicUntil;
    }

    /**
     * On the server, an adult's death orphans its young of the same type within 48 blocks right
     * away instead of waiting for each to notice through getBroodParent.
     */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (this.m_9236_().f_46443_ || this.isYoung()) {
            return;
        }
        UUID myId = this.m_20148_();
        for (BroodEntity baby : this.m_9236_().m_6443_(BroodEntity.class, this.m_20191_().m_82400_(ORPHAN_NOTIFY_RADIUS),
                b -> b.isYoung() && b.m_6095_() == this.m_6095_() && myId.equals(b.parentId))) {
            baby.parentId = null;
            baby.parentCache = null;
            baby.startOrphanPanic();
        }
    }


    /**
     * An adult with a target that is no longer m_6084_() counts as calm even before tickAnger
     * clears the target.
     */
    public boolean isAngry() {
        LivingEntity target = this.m_5448_();
        return target != null && target.m_6084_();
    }

    /**
     * Young are never neutral, regardless of neutralUntil.
     */
    public boolean isNeutral() {
        return !isYoung() && this.m_9236_().m_46467_() < this.neutralUntil;
    }

    /**
     * Adults may be sheared only while neutral; young may be sheared when their parent is
     * unresolved or neutral.
     */
    private boolean guardianAllowsHandling() {
        if (!isYoung()) {
            return isNeutral();
        }
        BroodEntity parent = getBroodParent();
        return parent == null || parent.isNeutral();
    }

    /**
     * Ignored for young and for targets that are not m_6084_(); young route their anger to the
     * parent in m_6469_. Cancels neutrality and any warning, and fires particles and onBecameAngry
     * only on the first transition.
     */
    public void becomeAngry(LivingEntity target) {
        if (isYoung() || !target.m_6084_()) {
            return;
        }
        boolean wasAngry = isAngry();
        this.neutralUntil = 0L;
        clearWarning();
        this.unseenTicks = 0;
        this.m_6710_(target);
        if (!wasAngry) {
            sendParticles(ParticleTypes.f_123792_,
                    this.m_20185_(), this.m_20186_() + this.m_20206_(), this.m_20189_(), 4, 0.5, 0.0);
            onBecameAngry(target);
        }
    }

    /**
     * Does not check anger itself; m_6071_ returns PASS for angry adults before calling this.
     */
    private void becomeNeutral() {
        this.neutralUntil = this.m_9236_().m_46467_() + neutralDuration();
        clearWarning();
        this.m_6710_(null);
        this.m_5496_(SoundEvents.f_11912_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.3F);
        sendParticles(ParticleTypes.f_123750_,
                this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.8, this.m_20189_(), 6, 0.6, 0.0);
    }

    /**
     * The 60-tick warnCooldown keeps a just-calmed adult from warning again at once.
     */
    private void calmDown() {
        this.m_6710_(null);
        this.unseenTicks = 0;
        this.warnCooldown = WARN_RETRY_TICKS * 3;
        onCalmed();
    }

    private void clearWarning() {
        this.warnTarget = null;
        this.warnTicks = 0;
        this.f_19804_.m_135381_(WARNING, false);
    }

    public boolean isWarning() {
        return this.warnTarget != null;
    }

    public boolean isShowingWarning() {
        return this.f_19804_.m_135370_(WARNING);
    }


    /**
     * Order matters: growth counts down for young before the early return; in peaceful difficulty
     * anger and warnings are cleared each tick; tickAnger runs before tickWarning, so an adult
     * calmed this tick starts its cooldown on that same tick.
     */
    @Override
    protected void m_8024_() {
        this.m_21561_(!isYoung() && isAngry());
        super.m_8024_();

        if (this.f_19797_ % 20 == 0) {
            updateSheared();
        }

        if (isGrowing()) {
            this.growTicks--;
            // With transformTicks() 40 the second burst fires when growTicks reaches 32, eight
            // ticks in.
            if (this.growTicks == transformTicks() - TRANSFORM_SECOND_WAVE_DELAY) {
                growthBurst(TRANSFORM_END_PUFFS, TRANSFORM_END_SWIRLS, m_20206_() * 1.5);
            }
            if (this.growTicks <= 0) {
                finishGrowing();
            }
        }

        if (isYoung()) {
            return;
        }

        if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL) {
            if (isAngry()) {
                calmDown();
            }
            clearWarning();
            return;
        }

        tickAnger();
        if (!isAngry()) {
            tickWarning();
        }
    }

    /**
     * A target is lost at once if it is not m_6084_(), in another level, beyond 32 blocks, or a
     * player rejected by EntitySelector.f_20406_; otherwise it is lost after 201 consecutive
     * unseen ticks.
     */
    private void tickAnger() {
        LivingEntity target = this.m_5448_();
        if (target == null) {
            return;
        }
        boolean lost = !target.m_6084_()
                || target.m_9236_() != this.m_9236_()
                || m_20280_(target) > LOSE_TARGET_DISTANCE * LOSE_TARGET_DISTANCE
                || (target instanceof Player player && !EntitySelector.f_20406_.test(player));
        if (!lost) {
            this.unseenTicks = this.m_21574_().m_148306_(target) ? 0 : this.unseenTicks + 1;
            lost = this.unseenTicks > LOSE_TARGET_SIGHT_TICKS;
        }
        if (lost) {
            calmDown();
        }
    }

    /**
     * State machine: neutrality clears any warning; an active warning runs until escape or anger;
     * otherwise the cooldown counts down, then a scan runs on every fifth tick.
     */
    private void tickWarning() {
        if (isNeutral()) {
            clearWarning();
            return;
        }

        if (this.warnTarget != null) {
            // Sight is not required to keep a warning going, only to start one; picking up a tempt
            // item also ends it here.
            if (!isThreat(this.warnTarget, warnRadius() + WARN_ESCAPE_MARGIN, false)) {
                clearWarning();
                this.warnCooldown = WARN_RETRY_TICKS;
                return;
            }
            this.warnTicks++;
            tickWarningEffects(this.warnTicks);
            this.m_21573_().m_26573_();
            faceEntity(this.warnTarget);
            // With warnDuration() 100 the warning sound and animation play at start and at ticks
            // 40 and 80, and anger starts at tick 100.
            if (this.warnTicks >= warnDuration()) {
                becomeAngry(this.warnTarget);
            } else if (this.warnTicks % WARN_REPEAT_TICKS == 0) {
                playWarning();
            }
            return;
        }

        // Counting down here means a new scan waits the full cooldown even if a player is already
        // close.
        if (this.warnCooldown > 0) {
            this.warnCooldown--;
            return;
        }
        if (this.f_19797_ % 5 != 0) {
            return;
        }
        Player threat = findThreat();
        if (threat != null) {
            this.warnTarget = threat;
            this.warnTicks = 0;
            this.f_19804_.m_135381_(WARNING, true);
            playWarning();
        }
    }

    /**
     * Returns the nearest qualifying player by squared distance, or null; the box query only
     * prefilters, and isThreat applies the round radius.
     */
    @Nullable
    private Player findThreat() {
        double radius = warnRadius();
        Player best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Player player : this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(radius), p -> isThreat(p, radius, true))) {
            double distance = m_20280_(player);
            if (distance < bestDistance) {
                best = player;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Squared distance avoids a square root: radius 8 compares against 64.
     */
    private boolean isThreat(Player player, double radius, boolean needsSight) {
        return player.m_6084_()
                && EntitySelector.f_20406_.test(player)
                && player.m_9236_() == this.m_9236_()
                && m_20280_(player) <= radius * radius
                && !holdsTempt(player)
                && (!needsSight || this.m_21574_().m_148306_(player));
    }

    /**
     * Checks both stacks the player holds, so a tempt item in either one counts.
     */
    private boolean holdsTempt(Player player) {
        return isTemptItem(player.m_21205_()) || isTemptItem(player.m_21206_());
    }

    protected void tickWarningEffects(int warnTicks) {
    }

    /**
     * atan2 gives the angle from +x toward +z; subtracting 90 converts it to the yaw convention
     * used here, so a target straight along +x gives yaw -90. All stored rotation fields get the
     * same value so the turn shows at once.
     */
    protected void faceEntity(LivingEntity target) {
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
        this.f_20885_ = yaw;
        skipTurnEasing();
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    /**
     * The animation is triggered every time; the server-side sound only for subclasses whose
     * warnSoundRepeats() is true.
     */
    protected void playWarning() {
        playAction("warn");
        if (warnSoundRepeats()) {
            this.m_5496_(warnSound(), 1.6F, this.m_6100_());
        }
    }

    protected boolean warnSoundRepeats() {
        return true;
    }

    /**
     * Triggers on the "action" controller, which exists only when layeredActions() is true.
     */
    protected void playAction(String animation) {
        if (layeredActions()) {
            this.triggerAnim("action", animation);
        }
    }


    /**
     * Reached only on the server through m_6071_; it stops navigation and sets the countdown that
     * m_8024_ consumes.
     */
    private void startGrowing() {
        this.f_19804_.m_135381_(GROWING, true);
        this.growTicks = transformTicks();
        this.m_21573_().m_26573_();
        this.m_5496_(growSound(), 1.0F, 1.0F);
        growthBurst(TRANSFORM_START_PUFFS, TRANSFORM_START_SWIRLS, m_20206_());
    }

    /**
     * Returns early off the server. Puffs spread within radius = width * 0.6 + 0.3 (0.66 for width
     * 0.6) and drift outward; swirls sit at 60 to 120 percent of that radius and rise.
     */
    private void growthBurst(int puffs, int swirls, double height) {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        double radius = this.m_20205_() * 0.6 + 0.3;
        for (int i = 0; i < puffs; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = this.f_19796_.m_188500_() * radius;
            server.m_8767_(ParticleTypeRegistry.smokeFx(TRANSFORM_PUFF_FX),
                    m_20185_() + Math.cos(angle) * distance,
                    m_20186_() + this.f_19796_.m_188500_() * height,
                    m_20189_() + Math.sin(angle) * distance,
                    0, Math.cos(angle) * 0.04, 0.03, Math.sin(angle) * 0.04, 1.0);
        }
        for (int i = 0; i < swirls; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = radius * (0.6 + this.f_19796_.m_188500_() * 0.6);
            server.m_8767_(ParticleTypeRegistry.smokeFx(TRANSFORM_SWIRL_FX),
                    m_20185_() + Math.cos(angle) * distance,
                    m_20186_() + this.f_19796_.m_188500_() * height,
                    m_20189_() + Math.sin(angle) * distance,
                    0, 0.0, 0.05, 0.0, 1.0);
        }
    }

    /**
     * Clears the parent link before setYoung(false) resets health to the adult value, and grants
     * neutralDuration() so a new adult does not warn its feeder straight away.
     */
    private void finishGrowing() {
        this.f_19804_.m_135381_(GROWING, false);
        this.parentId = null;
        this.parentCache = null;
        setYoung(false);
        this.m_21530_();
        this.neutralUntil = this.m_9236_().m_46467_() + neutralDuration();
    }


    /**
     * Checks run in order: a growing entity ignores interaction; a young takes a growth item; an
     * adult takes a tempt item unless angry; shears work on the server when regrown and allowed;
     * anything else goes to the superclass. Item paths return CONSUME on the client and SUCCESS on
     * the server.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean client = this.m_9236_().f_46443_;

        if (isGrowing()) {
            return InteractionResult.PASS;
        }

        if (isYoung() && isGrowthItem(stack)) {
            if (!client) {
                consume(player, stack);
                startGrowing();
            }
            return client ? InteractionResult.CONSUME : InteractionResult.SUCCESS;
        }

        if (!isYoung() && isTemptItem(stack)) {
            if (client) {
                return InteractionResult.CONSUME;
            }
            if (isAngry()) {
                return InteractionResult.PASS;
            }
            consume(player, stack);
            becomeNeutral();
            return InteractionResult.SUCCESS;
        }

        // On the client this condition is false, so shear clicks there fall through to the
        // superclass.
        if (stack.m_204117_(Tags.Items.SHEARS) && !client
                && this.m_9236_().m_46467_() >= this.shearReadyAt && guardianAllowsHandling()) {
            shear(player, hand, stack);
            return InteractionResult.SUCCESS;
        }

        return super.m_6071_(player, hand);
    }

    /**
     * The stack is left unchanged when the player's m_150110_().f_35937_ flag is set.
     */
    private static void consume(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    /**
     * Sets the regrow time first so updateSheared immediately flips the synced flag, then drops
     * shearDrop at half height with a small random push.
     */
    private void shear(Player player, InteractionHand hand, ItemStack stack) {
        this.shearReadyAt = this.m_9236_().m_46467_() + shearRegrowTicks();
        updateSheared();
        this.m_9236_().m_6269_(null, this, SoundEvents.f_12344_, SoundSource.PLAYERS, 1.0F, 1.0F);
        ItemEntity drop = this.m_5552_(shearDrop(this.f_19796_, isYoung()), this.m_20206_() * 0.5F);
        if (drop != null) {
            drop.m_20256_(drop.m_20184_().m_82520_(
                    (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.1F,
                    this.f_19796_.m_188501_() * 0.05F,
                    (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.1F));
        }
        // The callback passes the hand that held the shears to m_21190_.
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        this.m_146852_(GameEvent.f_157781_, player);
    }


    /**
     * Only a successful hit from an aggressor angers anyone: a young routes it to its resolved
     * parent, an adult to itself, and a young without a parent angers no one.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_ && source.m_7639_() instanceof LivingEntity attacker && isAggressor(attacker)) {
            BroodEntity guardian = isYoung() ? getBroodParent() : this;
            if (guardian != null) {
                guardian.becomeAngry(attacker);
            }
        }
        return hurt;
    }

    /**
     * Members of the same entity type never count, so adults do not turn on each other.
     */
    private boolean isAggressor(LivingEntity attacker) {
        if (attacker == this || attacker.m_6095_() == this.m_6095_()) {
            return false;
        }
        if (attacker instanceof Player player) {
            return EntitySelector.f_20406_.test(player);
        }
        return attacker.m_6084_();
    }


    /**
     * Vertical spread is half the horizontal spread.
     */
    protected void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double spread, double speed) {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(particle, x, y, z, count, spread, spread * 0.5, spread, speed);
        }
    }


    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Young", isYoung());
        tag.m_128379_("Growing", isGrowing());
        if (this.parentId != null) {
            tag.m_128362_("BroodParent", this.parentId);
        }
        tag.m_128356_("NeutralUntil", this.neutralUntil);
        tag.m_128356_("ShearReadyAt", this.shearReadyAt);
    }

    /**
     * YOUNG is written straight to synced data, so applyAgeAttributes does not run on load. Growth
     * progress is not saved, so an entity saved mid-growth finishes growing at once.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(YOUNG, tag.m_128471_("Young"));
        this.parentId = tag.m_128403_("BroodParent") ? tag.m_128342_("BroodParent") : null;
        this.neutralUntil = tag.m_128454_("NeutralUntil");
        this.shearReadyAt = tag.m_128454_("ShearReadyAt");
        updateSheared();
        if (tag.m_128471_("Growing") && isYoung()) {
            finishGrowing();
        }
    }

    @Override
    public ResourceLocation m_7582_() {
        return isYoung() ? babyLootTable() : super.m_7582_();
    }

    /**
     * Young return 1 instead of the inherited value.
     */
    @Override
    public int m_213860_() {
        return isYoung() ? 1 : super.m_213860_();
    }


    /**
     * Young fall silent while panicking and adults while warning or angry, so those states' own
     * sounds are not mixed with ambience.
     */
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        if (isYoung()) {
            return isPanicking() ? null : babyAmbientSound();
        }
        return (isWarning() || isAngry()) ? null : adultAmbientSound();
    }

    /**
     * The jitter is the difference of two random floats times 0.2, within -0.2 to 0.2; young sit
     * around 1.5 and adults around 1.0.
     */
    @Override
    public float m_6100_() {
        float jitter = (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F;
        return isYoung() ? 1.5F + jitter : 1.0F + jitter;
    }

    /**
     * Priority: growth, then young panic or move or idle, then unlayered actions, then adult idle
     * or move. Moving means horizontal movement of more than 0.01 blocks since the previous
     * position, from a squared threshold of 1e-4.
     */
    private PlayState bodyPredicate(AnimationState<BroodEntity> state) {
        AnimationController<BroodEntity> controller = state.getController();
        if (isGrowing()) {
            controller.setTransitionLength(0);
            controller.setAnimationSpeed(1.0);
            return state.setAndContinue(transformAnimation());
        }

        double dx = this.m_20185_() - this.f_19854_;
        double dz = this.m_20189_() - this.f_19856_;
        boolean moving = dx * dx + dz * dz > 1.0E-4 && !this.m_21224_();

        if (isYoung()) {
            // No blending during the first two ticks of the entity, blending over 3 afterwards.
            controller.setTransitionLength(this.f_19797_ < 2 ? 0 : 3);
            controller.setAnimationSpeed(isPanicking() ? babyPanicAnimationSpeed() : 1.0);
            if (isPanicking()) {
                return state.setAndContinue(babyPanicAnimation());
            }
            return state.setAndContinue(moving ? babyMoveAnimation() : babyIdleAnimation());
        }

        // Without a separate action controller, actions play on the body controller
        if (!layeredActions()) {
            RawAnimation action = actionAnimation();
            if (action != null) {
                controller.setTransitionLength(3);
                controller.setAnimationSpeed(1.0);
                return state.setAndContinue(action);
            }
        }
        controller.setTransitionLength(this.f_19797_ < 2 ? 0 : 5);
        // An adult stays idle when still, unless m_5912_() and runWhileAngry() are both true.
        if (!moving && (!this.m_5912_() || !runWhileAngry())) {
            controller.setAnimationSpeed(1.0);
            return state.setAndContinue(adultIdleAnimation());
        }
        controller.setAnimationSpeed(this.m_5912_() ? runAnimationSpeed() : walkAnimationSpeed());
        return state.setAndContinue(this.m_5912_() ? adultRunAnimation() : adultMoveAnimation());
    }

    /**
     * The action controller's predicate returns STOP, so it plays nothing until a triggered
     * animation is started through triggerAnim; each listed name is both the trigger key and the
     * animation played.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "body", 5, this::bodyPredicate));
        if (!layeredActions()) {
            return;
        }
        AnimationController<BroodEntity> action = new AnimationController<>(this, "action", 2, state -> PlayState.STOP);
        for (String name : actionAnimations()) {
            action.triggerableAnim(name, RawAnimation.begin().thenPlay(name));
        }
        controllers.add(action);
    }


    /**
     * Holds MOVE, LOOK and JUMP at priority 1 while warning or growing, blocking lower goals that
     * need them, and stops navigation on start and on every tick.
     */
    private class HoldGoal extends Goal {
        HoldGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return isWarning() || isGrowing();
        }

        @Override
        public void m_8056_() {
            BroodEntity.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            BroodEntity.this.m_21573_().m_26573_();
        }
    }

    /**
     * A young with a resolved parent panics exactly while that parent is angry; without one it
     * panics during orphan panic or while m_21188_() is set and fewer than 100 ticks have passed
     * since m_21213_().
     */
    private class BabyPanicGoal extends Goal {
        private int soundCooldown;

        BabyPanicGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (!isYoung() || isGrowing()) {
                return false;
            }
            BroodEntity parent = getBroodParent();
            if (parent != null) {
                return parent.isAngry();
            }
            if (isOrphanPanicking()) {
                return true;
            }
            return BroodEntity.this.m_21188_() != null && BroodEntity.this.f_19797_ - BroodEntity.this.m_21213_() < 100;
        }

        @Override
        public boolean m_8045_() {
            // Re-checking the start condition ends the panic as soon as the parent calms down.
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            BroodEntity.this.f_19804_.m_135381_(PANICKING, true);
            this.soundCooldown = 0;
            flee();
        }

        @Override
        public void m_8041_() {
            BroodEntity.this.f_19804_.m_135381_(PANICKING, false);
            BroodEntity.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        /**
         * Picks a new flee point whenever navigation reports done, and plays the panic sound again
         * after 4 plus a random m_188503_(8) ticks.
         */
        @Override
        public void m_8037_() {
            if (BroodEntity.this.m_21573_().m_26571_()) {
                flee();
            }
            if (--this.soundCooldown <= 0) {
                BroodEntity.this.m_5496_(babyPanicSound(), 0.8F, BroodEntity.this.m_6100_());
                this.soundCooldown = 4 + BroodEntity.this.f_19796_.m_188503_(8);
            }
        }

        /**
         * A null position means no move this time; because navigation stays done, the next tick
         * retries.
         */
        private void flee() {
            Vec3 pos = DefaultRandomPos.m_148403_(BroodEntity.this, 8, 3);
            if (pos != null) {
                BroodEntity.this.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, BABY_PANIC_SPEED);
            }
        }
    }

    /**
     * Follows a calm parent using the 4 and 2.5 block hysteresis, and stops navigation when it
     * ends so the young does not keep walking.
     */
    private class FollowParentGoal extends Goal {
        private int repathTicks;

        FollowParentGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (!isYoung() || isGrowing()) {
                return false;
            }
            BroodEntity parent = getBroodParent();
            return parent != null && !parent.isAngry() && BroodEntity.this.m_20280_(parent) > GATHER_DISTANCE * GATHER_DISTANCE;
        }

        @Override
        public boolean m_8045_() {
            if (!isYoung() || isGrowing()) {
                return false;
            }
            BroodEntity parent = getBroodParent();
            return parent != null && !parent.isAngry() && BroodEntity.this.m_20280_(parent) > GATHER_STOP_DISTANCE * GATHER_STOP_DISTANCE;
        }

        @Override
        public void m_8056_() {
            this.repathTicks = 0;
        }

        @Override
        public void m_8041_() {
            BroodEntity.this.m_21573_().m_26573_();
        }

        /**
         * Looks at the parent each tick but repaths only every 10 ticks, which limits path
         * searches while the parent moves.
         */
        @Override
        public void m_8037_() {
            BroodEntity parent = getBroodParent();
            if (parent == null) {
                return;
            }
            BroodEntity.this.m_21563_().m_24960_(parent, 10.0F, BroodEntity.this.m_8132_());
            if (--this.repathTicks <= 0) {
                this.repathTicks = 10;
                BroodEntity.this.m_21573_().m_5624_(parent, BABY_FOLLOW_SPEED);
            }
        }
    }
}
