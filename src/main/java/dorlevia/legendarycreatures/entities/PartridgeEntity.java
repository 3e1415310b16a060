/*
 * Models a flying flock bird that alternates timed soaring and perching phases and follows a flock
 * leader. The leader is handed between members of one spawn group through FlockGroupData in
 * m_6518_, resolved lazily by getLeader, and told to start soaring whenever a follower is startled
 * or stunned. Damage on the server calls stun(), which sets a synced flag and turns gravity on so
 * the bird drops. The server AI step counts the stun down until recover() restores flight and
 * grants a stun-immunity window. The client reads the synced flags to emit falling feathers and to
 * pick the animation clip.
 */
package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dorlevia.legendarycreatures.entities.goals.FleeAirGoal;
import dorlevia.legendarycreatures.entities.goals.PartridgeFlockGoal;
import dorlevia.legendarycreatures.registry.SoundRegistry;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Implements Enemy and FlyingAnimal; m_29443_ below reports flight only while neither perched nor
 * stunned.
 */
public class PartridgeEntity extends AnimatedCreatureEntity implements Enemy, FlyingAnimal {

    /**
     * Flee distances and speeds are passed unchanged to the FleeAirGoal built in m_8099_.
     */
    public static final float FLEE_DISTANCE = 5f;
    public static final float FLEE_SPRINT_DISTANCE = 3f;
    public static final double FLEE_SPEED = 1.6d;
    public static final double FLEE_SPRINT_SPEED = 2.2d;

    /**
     * Phase lengths are drawn inclusively, so a soar lasts 400 to 900 ticks and a perch lasts 300
     * to 900 ticks.
     */
    public static final int SOAR_MIN_TICKS = 400;
    public static final int SOAR_MAX_TICKS = 900;
    public static final int PERCH_MIN_TICKS = 300;
    public static final int PERCH_MAX_TICKS = 900;

    public static final int SOAR_MIN_HEIGHT = 18;
    public static final int SOAR_MAX_HEIGHT = 28;
    public static final int SOAR_RADIUS = 16;

    public static final int PERCH_SEARCH_RADIUS = 24;
    public static final int FOLLOWER_PERCH_RADIUS = 6;

    public static final int XP_REWARD = 1;

    public static final double RENDER_DISTANCE = 128d;

    /**
     * A cached leader is trusted between checks and re-validated every 20 ticks; the distance
     * limit is compared squared against 96 * 96 = 9216.
     */
    public static final int LEADER_CHECK_INTERVAL = 20;
    public static final double MAX_LEADER_DISTANCE = 96d;

    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("fly");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");
    private static final RawAnimation STUNNED_ANIM = RawAnimation.begin().thenLoop("stunned");
    private static final RawAnimation FALL_ANIM = RawAnimation.begin().thenLoop("fall");

    /**
     * A stun ends after 200 ticks spent on ground or in water, or after 100 + 200 = 300 ticks in
     * total, whichever comes first. A further stun is then refused for 600 ticks.
     */
    public static final float FALL_SPIN_DEGREES_PER_TICK = 18f;
    public static final int FALL_FEATHERS_PER_TICK = 2;
    public static final int STUN_GROUND_TICKS = 200;
    public static final int STUN_IMMUNITY_TICKS = 600;
    public static final int STUN_MAX_FALL_TICKS = 100;

    /**
     * Both flags are registered in m_8097_ with false, so client and server agree before any state
     * change.
     */
    private static final EntityDataAccessor<Boolean> PERCHED = SynchedEntityData
            .m_135353_(PartridgeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> STUNNED = SynchedEntityData
            .m_135353_(PartridgeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * A null UUID means this bird leads or flies alone; the cache avoids a lookup by UUID on most
     * ticks.
     */
    @Nullable
    private UUID leaderUuid;
    @Nullable
    private PartridgeEntity leaderCache;

    /**
     * Starts true, then finalizeSpawn or loaded data overwrites it.
     */
    private boolean soaring = true;
    private int modeTicks;
    /**
     * Only stunned ticks are counted here; neither counter is saved, so a stun loaded from disk
     * restarts its timers at zero.
     */
    private int stunTicks;
    private int stunGroundTicks;
    /**
     * Game time before which stun() only startles instead of knocking the bird down.
     */
    private long stunImmuneUntil;

    public PartridgeEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21364_ = XP_REWARD;
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
        this.f_21344_ = new FlyingPathNavigation(this, level);
        // This goes through the m_20242_ override below, which ignores its argument and uses the
        // negated stun flag.
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 5d)
                .m_22268_(Attributes.f_22279_, 0.2d)
                .m_22268_(Attributes.f_22280_, 0.5d)
                .m_22268_(Attributes.f_22284_, 0d)
                .m_22268_(Attributes.f_22281_, 0d)
                .m_22268_(Attributes.f_22277_, 32d)
                .m_22268_(Attributes.f_22278_, 0d);
    }

    @Override
    public int m_5792_() {
        return 5;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PERCHED, false);
        this.f_19804_.m_135372_(STUNNED, false);
    }

    public boolean isStunned() {
        return this.f_19804_.m_135370_(STUNNED);
    }

    public boolean isFalling() {
        // Falling means stunned and neither touching the ground nor in water; it drives both the
        // feathers and the fall animation.
        return this.isStunned() && !this.m_20096_() && !this.m_20069_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only on the client, 2 feather particles per tick, scattered across the bird's width
        // and height with a slight upward drift.
        if (this.m_9236_().f_46443_ && this.isFalling()) {
            ItemParticleOption feather = new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42402_));
            for (int i = 0; i < FALL_FEATHERS_PER_TICK; i++) {
                this.m_9236_().m_7106_(feather,
                        this.m_20208_(0.8d), this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(), this.m_20262_(0.8d),
                        (this.f_19796_.m_188500_() - 0.5d) * 0.1d, 0.05d + this.f_19796_.m_188500_() * 0.05d, (this.f_19796_.m_188500_() - 0.5d) * 0.1d);
            }
        }
    }

    /** Knocks the partridge out of the air. */
    public void stun() {
        if (this.isStunned()) {
            return;
        }
        // A bird still inside its immunity window scatters with its flock rather than falling
        // again.
        if (this.m_9236_().m_46467_() < this.stunImmuneUntil) {
            // back in the sky: don't get knocked right back down again, just scatter
            startle();
            return;
        }
        // Perching and pathing are cleared first so neither fights the fall.
        setPerched(false);
        this.m_21573_().m_26573_();
        this.f_19804_.m_135381_(STUNNED, true);
        super.m_20242_(false);
        this.stunTicks = 0;
        this.stunGroundTicks = 0;
        // Only a follower has a leader, so a stunned leader does not redirect itself; a stunned
        // follower sends its flock airborne.
        PartridgeEntity leader = getLeader();
        if (leader != null) {
            leader.startSoaring();
        }
    }

    private void recover() {
        this.f_19804_.m_135381_(STUNNED, false);
        // Immunity is measured from the moment of recovery, in game time.
        this.stunImmuneUntil = this.m_9236_().m_46467_() + STUN_IMMUNITY_TICKS;
        super.m_20242_(true);
        // Keeps horizontal motion and sets an upward push of 0.3 so the bird lifts off.
        this.m_20334_(this.m_20184_().f_82479_, 0.3d, this.m_20184_().f_82481_);
        startle();
    }

    private void tickStun() {
        this.stunTicks++;
        if (this.m_20096_() || this.m_20069_()) {
            this.stunGroundTicks++;
        }
        // Example: a bird that lands after 40 ticks recovers at stunTicks 240, when
        // stunGroundTicks reaches 200. A bird that never lands recovers at stunTicks 300.
        if (this.stunGroundTicks >= STUN_GROUND_TICKS || this.stunTicks >= STUN_MAX_FALL_TICKS + STUN_GROUND_TICKS) {
            recover();
        }
    }

    @Override
    protected void m_8024_() {
        // Stun timers advance only here, in the server-side AI step.
        super.m_8024_();
        if (this.isStunned()) {
            tickStun();
        }
    }

    public boolean isPerched() {
        return this.f_19804_.m_135370_(PERCHED);
    }

    /** Synced so the client animation matches the server state. */
    public void setPerched(boolean perched) {
        // Writes the synced flag only on a change, to avoid needless data updates. Passing true
        // always stops navigation and zeroes motion, even when the bird is already perched.
        if (perched != this.isPerched()) {
            this.f_19804_.m_135381_(PERCHED, perched);
        }
        if (perched) {
            this.m_21573_().m_26573_();
            this.m_20256_(Vec3.f_82478_);
        }
    }

    public boolean isSoaring() {
        return this.soaring;
    }

    public int getModeTicks() {
        return this.modeTicks;
    }

    public void tickMode() {
        this.modeTicks--;
    }

    public void startSoaring() {
        this.soaring = true;
        // Example: 400 + nextInt(900 - 400 + 1) gives 400 + 0..500.
        this.modeTicks = SOAR_MIN_TICKS + this.m_217043_().m_188503_(SOAR_MAX_TICKS - SOAR_MIN_TICKS + 1);
        this.setPerched(false);
    }

    /**
     * Only switches the phase and its timer; the perched flag is left as it is.
     */
    public void startPerching() {
        this.soaring = false;
        this.modeTicks = PERCH_MIN_TICKS + this.m_217043_().m_188503_(PERCH_MAX_TICKS - PERCH_MIN_TICKS + 1);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priority 0 with the MOVE, LOOK and JUMP flags keeps every lower goal that needs these
        // flags from running during a stun.
        this.f_21345_.m_25352_(0, new StunGoal());
        // Starting to flee also startles the flock, so the flock takes off together.
        this.f_21345_.m_25352_(1, new FleeAirGoal<Player>(this, Player.class, FLEE_DISTANCE, FLEE_SPEED, FLEE_SPRINT_SPEED, FLEE_SPRINT_DISTANCE) {
            @Override
            public void m_8056_() {
                super.m_8056_();
                PartridgeEntity.this.startle();
            }

            @Override
            protected int escapeYRange() {
                return 4;
            }

            @Override
            protected int escapeYOffset() {
                return 6;
            }
        });
        this.f_21345_.m_25352_(2, new PartridgeFlockGoal(this));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 6f));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    /** Scattered: the whole flock takes off for a new flight. */
    public void startle() {
        this.setPerched(false);
        // A leader restarts its own soar, while a follower restarts its leader's soar and so moves
        // the whole flock.
        PartridgeEntity leader = getLeader();
        if (leader == null) {
            startSoaring();
        } else {
            leader.startSoaring();
        }
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, groupData, tag);
        // A later member of the same spawn group finds the first member's FlockGroupData and
        // follows it, provided that leader is still alive.
        if (data instanceof FlockGroupData flock && flock.leader.m_6084_()) {
            this.leaderUuid = flock.leader.m_20148_();
            this.leaderCache = flock.leader;
            return data;
        }
        // the leader itself: natural spawns start perching, other spawns start soaring
        if (spawnType == MobSpawnType.NATURAL) {
            startPerching();
        } else {
            startSoaring();
        }
        return new FlockGroupData(this);
    }

    @Nullable
    public PartridgeEntity getLeader() {
        // A bird without a leader UUID returns null every time, without side effects.
        if (this.leaderUuid == null) {
            return null;
        }
        boolean cacheLost = this.leaderCache == null || this.leaderCache.m_213877_();
        // Example: with an intact cache on tick 45, 45 % 20 = 5, so the cache is returned without
        // checks. On tick 60 it goes on to the liveness and distance checks.
        if (!cacheLost && this.f_19797_ % LEADER_CHECK_INTERVAL != 0) {
            return this.leaderCache;
        }
        if (cacheLost) {
            this.leaderCache = null;
            // A lookup by UUID happens only on a ServerLevel; anywhere else a lost cache stays
            // null and leads to detaching below.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Entity entity = serverLevel.m_8791_(this.leaderUuid);
                if (entity instanceof PartridgeEntity partridge && partridge.m_6084_()) {
                    this.leaderCache = partridge;
                }
            }
        }
        // Detaching clears the UUID, so this bird becomes a leader of its own and starts a new
        // soar.
        if (this.leaderCache == null || !this.leaderCache.m_6084_()
                || this.leaderCache.m_20280_(this) > MAX_LEADER_DISTANCE * MAX_LEADER_DISTANCE) {
            // leader gone or too far: detach and fly independently
            this.leaderUuid = null;
            this.leaderCache = null;
            startSoaring();
        }
        return this.leaderCache;
    }

    public int getGroundHeight(BlockPos pos) {
        return this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    public int getAltitudeAboveGround() {
        // Negative when the bird stands below the top of its column's heightmap, such as under an
        // overhang.
        return this.m_20183_().m_123342_() - getGroundHeight(this.m_20183_());
    }

    public boolean isPerchBlock(@Nullable BlockPos pos) {
        if (pos == null) {
            return false;
        }
        BlockState state = this.m_9236_().m_8055_(pos);
        // Accepts a block in the tag only when the two positions above it pass the level's
        // emptiness check, leaving room for the bird.
        return state.m_204336_(BlockTags.f_13035_)
                && this.m_9236_().m_46859_(pos.m_7494_())
                && this.m_9236_().m_46859_(pos.m_6630_(2));
    }

    @Nullable
    public BlockPos findPerch(Vec3 center, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Samples up to 40 random columns in a square of side 2 * radius + 1 around the center;
        // radius 24 gives offsets -24 to 24. Each column's heightmap value minus one is the
        // topmost blocking block.
        for (int i = 0; i < 40; i++) {
            int x = Mth.m_14107_(center.f_82479_) + this.m_217043_().m_188503_(radius * 2 + 1) - radius;
            int z = Mth.m_14107_(center.f_82481_) + this.m_217043_().m_188503_(radius * 2 + 1) - radius;
            int top = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
            cursor.m_122178_(x, top, z);
            if (isPerchBlock(cursor)) {
                // The cursor is reused on each try, so an immutable copy is returned.
                return cursor.m_7949_();
            }
        }
        // Returns null when all 40 samples fail, so callers must handle a failed search.
        return null;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Stuns only on the server, only when the damage took effect and the bird is still alive.
        if (hurt && !this.m_9236_().f_46443_ && this.m_6084_()) {
            stun();
        }
        return hurt;
    }

    /**
     * Runs every tick while stunned. It cancels pathing and damps horizontal motion by 0.8 each
     * tick. Vertical motion is left untouched, so gravity keeps pulling the bird down.
     */
    private class StunGoal extends Goal {
        StunGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return PartridgeEntity.this.isStunned();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            PartridgeEntity.this.m_21573_().m_26573_();
            Vec3 motion = PartridgeEntity.this.m_20184_();
            PartridgeEntity.this.m_20334_(motion.f_82479_ * 0.8d, motion.f_82480_, motion.f_82481_ * 0.8d);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.leaderUuid != null) {
            // Only followers write a Leader entry; reading clears the UUID when the entry is
            // missing.
            tag.m_128362_("Leader", this.leaderUuid);
        }
        tag.m_128379_("Soaring", this.soaring);
        tag.m_128405_("ModeTicks", this.modeTicks);
        tag.m_128379_("Stunned", this.isStunned());
        tag.m_128356_("StunImmuneUntil", this.stunImmuneUntil);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.leaderUuid = tag.m_128403_("Leader") ? tag.m_128342_("Leader") : null;
        // A missing Soaring entry defaults to soaring, while a present one is read as stored.
        this.soaring = !tag.m_128441_("Soaring") || tag.m_128471_("Soaring");
        this.modeTicks = tag.m_128451_("ModeTicks");
        this.stunImmuneUntil = tag.m_128454_("StunImmuneUntil");
        // A saved stun is restored with gravity on. The call goes straight to super because the
        // override would read the flag anyway.
        if (tag.m_128471_("Stunned")) {
            this.f_19804_.m_135381_(STUNNED, true);
            super.m_20242_(false);
        }
    }

    @Override
    public <E extends GeoAnimatable> PlayState movementPredicate(AnimationState<E> event) {
        // A zero transition length on the first two ticks keeps a freshly spawned bird from
        // blending in from a default pose.
        event.getController().setTransitionLength(this.f_19797_ < 2 ? 0 : 3);
        // The checks run in order of precedence: death, then stun (falling or grounded), then
        // perched or grounded (walk only when moving on the ground), then flight.
        if (this.m_21224_()) {
            return event.setAndContinue(DEATH);
        }
        if (this.isStunned()) {
            return event.setAndContinue(this.isFalling() ? FALL_ANIM : STUNNED_ANIM);
        }
        if (this.isPerched() || this.m_20096_()) {
            if (event.isMoving() && this.m_20096_()) {
                return event.setAndContinue(this.getWalkAnimation());
            }
            return event.setAndContinue(this.getIdleAnimation());
        }
        return event.setAndContinue(FLY);
    }

    @Override
    public RawAnimation getDeathAnimation() {
        return DEATH;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundRegistry.PARTRIDGE_CHIRP.get();
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        // Returning null while dying leaves the death sound as the only cry.
        return m_21224_() ? null : SoundRegistry.PARTRIDGE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundRegistry.PARTRIDGE_DEATH.get();
    }

    @Override
    public boolean m_6783_(double distanceSqr) {
        // Example: at a view scale of 1, the cutoff is 128 * 128 = 16384 squared distance.
        double range = RENDER_DISTANCE * this.m_20150_();
        return distanceSqr < range * range;
    }

    @Override
    public void m_20242_(boolean noGravity) {
        // Gravity is always the negated stun flag, so a call from a goal or other code cannot make
        // a flying bird fall.
        super.m_20242_(!this.isStunned());
    }

    @Override
    public boolean m_29443_() {
        return !this.isPerched() && !this.isStunned();
    }

    @Override
    protected void m_7840_(double y, boolean onGround, @NotNull BlockState state, @NotNull BlockPos pos) {
        // no fall damage
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    /**
     * Carries the first spawned bird of a group so that later members of the same group can adopt
     * it as their leader.
     */
    public static class FlockGroupData implements SpawnGroupData {
        public final PartridgeEntity leader;

        public FlockGroupData(PartridgeEntity leader) {
            this.leader = leader;
        }
    }
}
