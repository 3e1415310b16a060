package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base of the mod's animated creatures: the animation cache and movement controller, the spawn
 * level roll, the synced attack animation and eased body turning. It registers no goal: each
 * creature registers its own.
 */
public abstract class AnimatedCreatureEntity extends PathfinderMob implements GeoEntity {
    private static final EntityDataAccessor<Integer> LEVEL = SynchedEntityData.m_135353_(AnimatedCreatureEntity.class, EntityDataSerializers.f_135028_);
    /** The attack animation playing, which the creature that attacks writes. */
    protected static final EntityDataAccessor<Integer> ATTACK_ANIMATION = SynchedEntityData.m_135353_(AnimatedCreatureEntity.class, EntityDataSerializers.f_135028_);
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");
    /** Share of the remaining body turn taken each tick while easing. */
    public static final float TURN_EASING = 0.3F;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private float easedBodyYaw;
    // The first tick snaps the body to the facing.
    private boolean skipEasing = true;

    protected AnimatedCreatureEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(LEVEL, 1);
        this.f_19804_.m_135372_(ATTACK_ANIMATION, 0);
    }

    /** Percent chance to spawn at level 2; none by default. */
    public int getLevel2SpawnChance() {
        return 0;
    }

    /** Percent chance to spawn at level 3; none by default. */
    public int getLevel3SpawnChance() {
        return 0;
    }

    public boolean isLevel2() {
        return this.f_19804_.m_135370_(LEVEL) == 2;
    }

    public boolean isLevel3() {
        return this.f_19804_.m_135370_(LEVEL) == 3;
    }

    public int getAttackAnimation() {
        return this.f_19804_.m_135370_(ATTACK_ANIMATION);
    }

    /** Writes the attack animation playing, 0 for none. */
    public void setAttackAnimation(int animation) {
        this.f_19804_.m_135381_(ATTACK_ANIMATION, animation);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        super.m_6518_(level, difficulty, spawnType, groupData, tag);
        // One roll of 0..99: the level 3 chance is taken from the bottom, level 2 right above it.
        int roll = this.m_217043_().m_188503_(100);
        int level3 = getLevel3SpawnChance();
        this.f_19804_.m_135381_(LEVEL, roll < level3 ? 3 : roll < level3 + getLevel2SpawnChance() ? 2 : 1);
        return groupData;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Level", this.f_19804_.m_135370_(LEVEL));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(LEVEL, Math.max(1, tag.m_128451_("Level")));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The body follows the facing by a share of the gap each tick, unless easing is off or
        // skipped; with easing off the body is left as the tick set it.
        if (!useEasedTurning()) {
            this.easedBodyYaw = this.f_20883_;
        } else {
            this.easedBodyYaw = this.skipEasing ? this.m_146908_()
                    : this.easedBodyYaw + Mth.m_14177_(this.m_146908_() - this.easedBodyYaw) * TURN_EASING;
            this.f_20883_ = this.easedBodyYaw;
        }
        this.skipEasing = false;
    }

    public boolean useEasedTurning() {
        return true;
    }

    /** Drops the pending eased turn, so the body takes the facing at once on the next tick. */
    public void skipTurnEasing() {
        this.skipEasing = true;
    }

    public RawAnimation getWalkAnimation() {
        return WALK;
    }

    public RawAnimation getIdleAnimation() {
        return IDLE;
    }

    public RawAnimation getDeathAnimation() {
        return DEATH;
    }

    public <E extends GeoAnimatable> PlayState movementPredicate(AnimationState<E> event) {
        if (this.m_21224_()) return event.setAndContinue(getDeathAnimation());
        return event.setAndContinue(event.isMoving() ? getWalkAnimation() : getIdleAnimation());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
