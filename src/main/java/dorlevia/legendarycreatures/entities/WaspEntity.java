package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import dorlevia.legendarycreatures.blocks.WaspNestBlockEntity;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.particles.ScaledParticles;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A flying wasp. Wild wasps wander and attack players; wasps bound to a
 * nest guard it, attacking players within the leash radius and flying back
 * into the nest when none are left.
 */
public class WaspEntity extends Monster implements GeoEntity {
    /** Ticks an emerging wasp plays its spawn animation. */
    public static final int SPAWN_ANIMATION_TICKS = 10;
    /** Ticks before a dead wasp is removed. */
    public static final int DEATH_TICKS = 10;

    // Flight physics.
    /** Per-tick acceleration toward a waypoint, scaled by the move speed. */
    public static final double ACCELERATION = 0.04;
    /** Velocity damping applied on every travel tick. */
    public static final double AIR_FRICTION = 0.91;
    /** The per-axis random velocity jitter. */
    public static final double JITTER = 0.03;
    // Move speeds, and the hover offset around the target, re-picked on a timer.
    public static final double HOVER_SPEED = 0.6;
    /**
     * Move speeds passed with each waypoint; the push per tick is speed * ACCELERATION, so a dart
     * pushes 1.3 * 0.04 = 0.052 and a wander 0.4 * 0.04 = 0.016.
     */
    public static final double DART_SPEED = 1.3;
    public static final double RETREAT_SPEED = 1.0;
    public static final double RETURN_SPEED = 0.8;
    public static final double WANDER_SPEED = 0.4;
    /**
     * The hover radius is 2.5 + r * 2.0 for a random factor r, so r = 0.5 puts the wasp 3.5 blocks
     * out; the height is worked out the same way from 1.0 and 2.5.
     */
    public static final double HOVER_MIN_RADIUS = 2.5;
    public static final double HOVER_MAX_RADIUS = 4.5;
    public static final double HOVER_MIN_HEIGHT = 1.0;
    public static final double HOVER_MAX_HEIGHT = 2.5;
    public static final int HOVER_REPICK_MIN = 8;
    public static final int HOVER_REPICK_RANGE = 10;

    public static final double DART_START_RANGE = 7.0; // distance below which a cooled-down wasp darts
    /** Sting reach beyond the averaged hitbox widths. */
    public static final double STING_REACH = 0.6;
    public static final int DART_MAX_TICKS = 30; // give up and re-hover if the target isn't reached in time
    /**
     * After a retreat the cooldown is DART_COOLDOWN_MIN plus a random share of
     * DART_COOLDOWN_RANGE; a dart that times out gets the minimum alone.
     */
    public static final int DART_COOLDOWN_MIN = 25, DART_COOLDOWN_RANGE = 25;

    /** The retreat after a sting: horizontal distance away from the target
     *  and height above it. */
    public static final double RETREAT_DISTANCE = 5.0;
    public static final double RETREAT_HEIGHT = 1.5;
    /**
     * Retreat length is RETREAT_MIN_TICKS plus a random share of RETREAT_RANGE_TICKS.
     */
    public static final int RETREAT_MIN_TICKS = 15, RETREAT_RANGE_TICKS = 10;

    // Nest behaviour.
    public static final int LEASH_CHECK_INTERVAL = 10;
    /** Squared range at which a returning wasp counts as inside. */
    public static final double ENTER_NEST_DISTANCE_SQR = 2.0;
    /** Horizontal radius of an idle wander flight. */
    public static final double WANDER_RADIUS = 8.0;
    /**
     * Pause between wander flights: WANDER_MIN_TICKS plus a random share of WANDER_RANGE_TICKS.
     */
    public static final int WANDER_MIN_TICKS = 40, WANDER_RANGE_TICKS = 40;

    public static final float BUZZ_VOLUME = 0.6F;
    /** Inset applied to a box before the collision test. */
    public static final double COLLISION_MARGIN = 0.01;
    public static final float MODEL_SCALE = 0.9F;
    /** Strike tick on which the sting lands. */
    public static final int STING_HIT_TICK = 5;
    /** Extra distance beyond the sting reach at which a dart turns into a strike. */
    public static final double STRIKE_START_RANGE = 1.5;
    /**
     * 0.0025 is 0.05 squared, so the walk animation needs more than 0.05 blocks of movement in one
     * tick.
     */
    public static final double WALK_MIN_SPEED_SQR = 0.0025;

    /** The nest puff particle effect and the entity event that shows it. */
    public static final int NEST_PUFF_FX = 35;
    public static final float NEST_PUFF_SCALE = 2.0F;
    /**
     * Sent from tickNestLeash and consumed in m_7822_ before the super call, so this id never
     * reaches the parent handler.
     */
    public static final byte EVENT_NEST_PUFF = 74;
    /**
     * Written on the server and synced, so the client can decide on the emerge puff and the spawn
     * animation.
     */
    private static final EntityDataAccessor<Boolean> EMERGING = SynchedEntityData.m_135353_(WaspEntity.class,
            EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation SPAWN = RawAnimation.begin().thenPlay("spawn");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");

    /** The home nest position, null while wild. */
    @Nullable
    private BlockPos home;
    /** Whether the client-side buzz loop has been started. */
    private boolean buzzStarted;
    /** Whether the client has checked for the emerge puff on its first tick. */
    private boolean emergePuffDone;

    public WaspEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Replaces the default move control so every waypoint below is flown with WaspMoveControl.
        this.f_21342_ = new WaspMoveControl(this);
        this.m_20242_(true); // no gravity: the wasp always flies
        this.f_21364_ = 3;
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // False by default: a wasp only counts as emerging after setEmerging(true).
        this.f_19804_.m_135372_(EMERGING, Boolean.FALSE);
    }

    @Override
    protected void m_8099_() {
        // The target goals only run for wild wasps; a nest-bound wasp gets
        // its target from the nest leash.
        this.f_21345_.m_25352_(1, new CombatGoal(this));
        this.f_21345_.m_25352_(2, new WanderGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override
            public boolean m_8036_() {
                return home == null && super.m_8036_();
            }
        });
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
                    @Override
                    public boolean m_8036_() {
                        return home == null && super.m_8036_();
                    }
                });
    }

    public boolean isEmerging() {
        return this.f_19804_.m_135370_(EMERGING);
    }

    public void setEmerging(boolean emerging) {
        this.f_19804_.m_135381_(EMERGING, emerging);
    }

    public void bindToNest(BlockPos nest) {
        this.home = nest.m_7949_();
        this.m_21530_();
    }

    public void unbind() {
        // The current target is kept; WanderGoal becomes available again once no target is left.
        this.home = null;
    }

    public boolean isBound() {
        return home != null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client branch always returns, so jitter, the emerging reset and the nest leash run
        // only on the server.
        if (m_9236_().f_46443_) {
            // Emerge puff, once, on the client's first tick of an emerging wasp.
            if (!emergePuffDone) {
                // Marked done before the check, so a wasp first seen after the spawn window, or
                // one not emerging, never puffs on that client.
                emergePuffDone = true;
                if (isEmerging() && f_19797_ <= SPAWN_ANIMATION_TICKS) {
                    nestPuff();
                }
            }
            // Start the looping buzz that follows the wasp, with a slightly random pitch.
            if (!buzzStarted && m_6084_()) {
                // Never reset, so each client instance starts one buzz loop. Pitch is 1.0 + (r -
                // 0.5) * 0.3: r = 0 gives 0.85, r = 0.5 gives 1.0.
                buzzStarted = true;
                SkunkSounds.playFollowingLoop(SoundRegistry.WASP_BUZZ.get(), this, BUZZ_VOLUME,
                        1.0F + (f_19796_.m_188501_() - 0.5F) * 0.3F);
            }
            return;
        }
        // The spawn animation is over: clear the emerging flag.
        if (isEmerging() && f_19797_ > SPAWN_ANIMATION_TICKS) {
            setEmerging(false);
        }
        if (!m_6084_()) {
            return;
        }
        // Random flight jitter, and a small lift when blocked horizontally.
        Vec3 motion = m_20184_();
        m_20256_(motion.m_82520_(f_19796_.m_188583_() * JITTER, f_19796_.m_188583_() * JITTER, f_19796_.m_188583_() * JITTER));
        // This flag is set in moveThroughLeaves whenever dx or dz had to be cut.
        if (f_19862_) {
            m_20256_(m_20184_().m_82520_(0, 0.05, 0));
        }
        // Face the target, or else the flight direction.
        LivingEntity target = m_5448_();
        if (target != null) {
            faceTowards(target.m_20185_(), target.m_20188_(), target.m_20189_());
        } else if (motion.m_165925_() > 1.0E-4) {
            faceTowards(m_20185_() + motion.f_82479_, m_20188_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        }
        // The leash runs once every LEASH_CHECK_INTERVAL ticks, not every tick.
        if (home != null && f_19797_ % LEASH_CHECK_INTERVAL == 0) {
            tickNestLeash();
        }
    }

    private void faceTowards(double x, double y, double z) {
        double dx = x - m_20185_();
        double dy = y - m_20188_();
        double dz = z - m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / (float) Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / (float) Math.PI));
        m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        // Pitch is clamped to ±60 degrees, so the wasp never points straight up or down.
        m_146926_(Mth.m_14036_(pitch, -60.0F, 60.0F));
    }

    /**
     * Keeps a nest-bound wasp at its nest: targets the nearest valid player
     * within the leash radius, otherwise flies back and re-enters the nest.
     * The binding is dropped when the nest is gone or no longer lists this
     * wasp as a guard.
     */
    private void tickNestLeash() {
        BlockPos nestPos = home;
        if (nestPos == null || !m_9236_().m_46749_(nestPos)) {
            return; // unloaded nest: keep the binding
        }
        if (!(m_9236_().m_7702_(nestPos) instanceof WaspNestBlockEntity nest) || !nest.isGuard(m_20148_())) {
            home = null; // no nest, or not one of its guards any more
            return;
        }
        // Centre of the nest block: a nest at (10, 64, -3) gives (10.5, 64.5, -2.5).
        double cx = nestPos.m_123341_() + 0.5, cy = nestPos.m_123342_() + 0.5, cz = nestPos.m_123343_() + 0.5;
        // The search is centred on the nest, not on the wasp, so a guard only goes after players
        // near its nest.
        Player player = m_9236_().m_5788_(cx, cy, cz, Config.Baked.waspNestLeashRadius, WaspNestBlockEntity.VALID_TARGET);
        // Set on every check, also to null: a player leaving the radius clears the target and ends
        // the combat goal.
        m_6710_(player);
        if (player != null) {
            return; // the combat goal handles the target
        }
        // Aims 0.3 below the centre, i.e. 0.2 above the block's own y.
        m_21566_().m_6849_(cx, cy - 0.3, cz, RETURN_SPEED);
        // Measured to the centre: 2.0 squared is about 1.41 blocks, which the 0.3 stop radius of
        // the move control stays inside.
        if (m_20275_(cx, cy, cz) < ENTER_NEST_DISTANCE_SQR) {
            nest.guardReturned();
            // Puff at the nest, then leave the world: the wasp is back inside.
            m_9236_().m_7605_(this, EVENT_NEST_PUFF);
            this.m_146870_();
        }
    }

    /** Gravity-free flight: passes through leaves, collides with other
     *  solid blocks, then applies air friction. */
    @Override
    public void m_7023_(@NotNull Vec3 input) {
        if (m_6109_()) {
            moveThroughLeaves(m_20184_());
            // Damped after the move: a speed of 1.0 drops to 0.91, then 0.83. A constant per-tick
            // push a levels off between 10a and 11a.
            m_20256_(m_20184_().m_82490_(AIR_FRICTION));
        }
        m_267651_(false);
    }

    /**
     * Axis-by-axis sweep against {@link #hitsSolid}, then a move with
     * physics turned off, so the vanilla collision doesn't stop the wasp
     * at leaves.
     */
    private void moveThroughLeaves(Vec3 delta) {
        AABB box = m_20191_();
        double dx = delta.f_82479_, dy = delta.f_82480_, dz = delta.f_82481_;
        // The full move is tried first; only on a hit are the axes cut in order x, then y with the
        // kept x, then z with both kept.
        if (hitsSolid(box.m_82386_(dx, dy, dz))) {
            if (hitsSolid(box.m_82386_(dx, 0, 0))) {
                dx = 0;
            }
            if (hitsSolid(box.m_82386_(dx, dy, 0))) {
                dy = 0;
            }
            if (hitsSolid(box.m_82386_(dx, dy, dz))) {
                dz = 0;
            }
        }
        // Blocked flags come from which components were cut, not from the vanilla collision.
        this.f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
        this.f_19863_ = dy != delta.f_82480_;
        // The cut components are written back as velocity, so a blocked axis loses its speed
        // instead of pressing on next tick.
        m_20334_(dx, dy, dz);
        this.f_19794_ = true;
        m_6478_(MoverType.SELF, new Vec3(dx, dy, dz));
        // Reset right after the move, so the flag never stays on past this call.
        this.f_19794_ = false;
    }

    /** Whether the box, shrunk by {@link #COLLISION_MARGIN}, touches an
     *  unloaded position or the collision shape of any block that is
     *  neither air nor leaves. */
    public boolean hitsSolid(AABB box) {
        Level level = m_9236_();
        // The inset keeps a box lying flush on a block face from counting as a hit, and keeps an
        // exact integer bound from pulling in the next block.
        box = box.m_82406_(COLLISION_MARGIN);
        for (BlockPos pos : BlockPos.m_121976_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_),
                Mth.m_14107_(box.f_82290_), Mth.m_14107_(box.f_82291_), Mth.m_14107_(box.f_82292_),
                Mth.m_14107_(box.f_82293_))) {
            if (!level.m_46749_(pos)) {
                return true; // never fly into unloaded chunks
            }
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() || state.m_204336_(BlockTags.f_13035_)) {
                continue;
            }
            VoxelShape shape = state.m_60812_(level, pos);
            if (shape.m_83281_()) {
                continue;
            }
            for (AABB part : shape.m_83299_()) {
                // Shape parts are block-local; shifting by pos puts them in world space before the
                // test.
                if (part.m_82338_(pos).m_82381_(box)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, @NotNull DamageSource source) {
        return false; // no fall damage
    }

    protected void m_7840_(double y, boolean onGround, @NotNull BlockState state, @NotNull BlockPos pos) {
    }

    @Override
    public boolean m_6147_() {
        return false;
    }

    @Override
    public @NotNull MobType m_6336_() {
        return MobType.f_21642_;
    }

    @Override
    public void m_6667_(@NotNull DamageSource source) {
        // A guard's death is reported to its nest.
        if (!m_9236_().f_46443_ && home != null && m_9236_().m_46749_(home)
                && m_9236_().m_7702_(home) instanceof WaspNestBlockEntity nest
                && nest.isGuard(m_20148_())) {
            nest.guardKilled();
        }
        super.m_6667_(source);
    }

    /** Smoke puff at the wasp's centre, shown when it emerges from or
     *  returns into a nest. */
    private void nestPuff() {
        ScaledParticles.spawn(ParticleTypeRegistry.smokeFx(NEST_PUFF_FX),
                m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(), 0, 0, 0, NEST_PUFF_SCALE);
    }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_NEST_PUFF) {
            nestPuff();
            return;
        }
        super.m_7822_(id);
    }

    /** A short death: removed after {@link #DEATH_TICKS}. */
    @Override
    protected void m_6153_() {
        // Counts one per call; with DEATH_TICKS = 10 the wasp is removed on the tenth call, while
        // the death animation holds its last pose.
        this.f_20919_++;
        if (this.f_20919_ >= DEATH_TICKS && !m_9236_().m_5776_() && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource source) {
        return SoundRegistry.WASP_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundRegistry.WASP_DEATH.get();
    }

    @Override
    protected void m_7355_(@NotNull BlockPos pos, @NotNull BlockState state) {
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        if (home != null) {
            // Written only while bound; a missing key reads back as null, so wild wasps stay wild
            // and the nest check in tickNestLeash re-validates a saved binding.
            tag.m_128365_("nest", NbtUtils.m_129224_(home));
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.home = tag.m_128441_("nest") ? NbtUtils.m_129239_(tag.m_128469_("nest")) : null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Order matters: death overrides spawn, spawn overrides movement. Transitions blend over 2
        // ticks.
        controllers.add(new AnimationController<>(this, "main", 2, state -> {
            if (this.m_21224_()) {
                return state.setAndContinue(DEATH);
            }
            // Strictly less than SPAWN_ANIMATION_TICKS, one tick short of when the server clears
            // the flag.
            if (this.isEmerging() && this.f_19797_ < SPAWN_ANIMATION_TICKS) {
                return state.setAndContinue(SPAWN);
            }
            // Moving animation whenever the wasp moved enough since the last tick.
            double dx = this.m_20185_() - this.f_19854_;
            double dy = this.m_20186_() - this.f_19855_;
            double dz = this.m_20189_() - this.f_19856_;
            return state.setAndContinue(dx * dx + dy * dy + dz * dz > WALK_MIN_SPEED_SQR ? WALK : IDLE);
        }));
        // Always STOP on its own; it plays only via triggerAnim("attack", "attack"), whose names
        // must match this controller and its trigger.
        AnimationController<WaspEntity> attack = new AnimationController<>(this, "attack", 0, state -> PlayState.STOP);
        attack.triggerableAnim("attack", ATTACK);
        controllers.add(attack);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** 3D flight straight toward the wanted position, accelerating by the
     *  move speed; stops and brakes once close. */
    private static class WaspMoveControl extends MoveControl {
        WaspMoveControl(WaspEntity wasp) {
            super(wasp);
        }

        @Override
        public void m_8126_() {
            if (this.f_24981_ != MoveControl.Operation.MOVE_TO) {
                return;
            }
            Vec3 delta = new Vec3(
                    this.f_24975_ - this.f_24974_.m_20185_(),
                    this.f_24976_ - this.f_24974_.m_20186_(),
                    this.f_24977_ - this.f_24974_.m_20189_());
            // The stop radius keeps length at 0.3 or more, so the division below never divides by
            // zero.
            double length = delta.m_82553_();
            if (length < 0.3) {
                // Once close, the wasp waits and halves its speed until a new waypoint is set.
                this.f_24981_ = MoveControl.Operation.WAIT;
                this.f_24974_.m_20256_(this.f_24974_.m_20184_().m_82490_(0.5));
                return;
            }
            // delta / length is a unit vector, so the push has the same size at any distance:
            // speed * ACCELERATION per tick.
            this.f_24974_.m_20256_(this.f_24974_.m_20184_().m_82549_(
                    delta.m_82490_(this.f_24978_ * ACCELERATION / length)));
        }
    }

    private enum Phase {HOVER, DART, STRIKE, RETREAT}

    /** Hovers around the target, darts in, stings and retreats. */
    private static class CombatGoal extends Goal {
        private final WaspEntity wasp;
        private Phase phase = Phase.HOVER;
        private Vec3 offset = Vec3.f_82478_;
        private Vec3 retreatPoint = Vec3.f_82478_;
        /**
         * All start at 0; m_8056_ sets the values each run begins with.
         */
        private int repickTicks, dartCooldown, phaseTicks;

        CombatGoal(WaspEntity wasp) {
            this.wasp = wasp;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = wasp.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            this.phase = Phase.HOVER;
            this.repickTicks = 0;
            // 12 plus a random share of the range, shorter than the DART_COOLDOWN_MIN of 25 used
            // after a retreat.
            this.dartCooldown = 12 + wasp.f_19796_.m_188503_(DART_COOLDOWN_RANGE); // first dart shortly after spotting the target
        }

        private double reach(LivingEntity target) {
            // Half the summed widths plus STING_REACH: two 0.6 wide bodies give 0.6 + 0.6 = 1.2.
            return (wasp.m_20205_() + target.m_20205_()) * 0.5 + STING_REACH;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = wasp.m_5448_();
            if (target == null) {
                return;
            }
            MoveControl control = wasp.m_21566_();
            // Read once at the start of the tick and used by every phase, including the final
            // reach check.
            double distance = wasp.m_20270_(target);
            switch (phase) {
                case HOVER -> {
                    // A repickTicks of 0 forces a new offset on the first hover tick.
                    if (--repickTicks <= 0) {
                        double angle = wasp.f_19796_.m_188500_() * Math.PI * 2;
                        double radius = HOVER_MIN_RADIUS + wasp.f_19796_.m_188500_() * (HOVER_MAX_RADIUS - HOVER_MIN_RADIUS);
                        double height = HOVER_MIN_HEIGHT + wasp.f_19796_.m_188500_() * (HOVER_MAX_HEIGHT - HOVER_MIN_HEIGHT);
                        // Offset around the target: angle 0 and radius 3 give (3, height, 0).
                        offset = new Vec3(Math.cos(angle) * radius, height, Math.sin(angle) * radius);
                        repickTicks = HOVER_REPICK_MIN + wasp.f_19796_.m_188503_(HOVER_REPICK_RANGE);
                    }
                    control.m_6849_(target.m_20185_() + offset.f_82479_,
                            target.m_20186_() + offset.f_82480_,
                            target.m_20189_() + offset.f_82481_, HOVER_SPEED);
                    // The cooldown runs down only while hovering; a dart also needs the target
                    // within DART_START_RANGE and the extra check to pass.
                    if (--dartCooldown <= 0 && distance < DART_START_RANGE && wasp.m_142582_(target)) {
                        phase = Phase.DART;
                        phaseTicks = 0;
                    }
                }
                case DART -> {
                    // Aim at the middle of the target's body, not its feet.
                    control.m_6849_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), DART_SPEED);
                    // The strike starts 1.5 blocks early, so the attack animation's wind-up covers
                    // the last stretch of the approach.
                    if (distance <= reach(target) + STRIKE_START_RANGE) {
                        phase = Phase.STRIKE;
                        phaseTicks = 0;
                        wasp.triggerAnim("attack", "attack");
                    } else if (++phaseTicks > DART_MAX_TICKS) {
                        // The old hover offset is kept, because repickTicks is not reset here.
                        phase = Phase.HOVER;
                        dartCooldown = DART_COOLDOWN_MIN;
                    }
                }
                case STRIKE -> {
                    control.m_6849_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), DART_SPEED);
                    // The wasp keeps chasing for STING_HIT_TICK ticks; the sting lands on the
                    // fifth.
                    if (++phaseTicks >= STING_HIT_TICK) {
                        // Sting only if the target is still in reach.
                        if (distance <= reach(target)) {
                            wasp.m_7327_(target);
                            wasp.m_5496_(SoundRegistry.WASP_STING.get(), 1.0F, 0.9F + wasp.f_19796_.m_188501_() * 0.2F);
                        }
                        // Retreat horizontally away from the target, above its height.
                        Vec3 away = wasp.m_20182_().m_82546_(target.m_20182_());
                        away = new Vec3(away.f_82479_, 0, away.f_82481_);
                        // Straight above or below the target there is no horizontal direction; +x
                        // is used so normalizing never sees a zero vector.
                        if (away.m_82556_() < 1.0E-4) {
                            away = new Vec3(1, 0, 0);
                        }
                        away = away.m_82541_().m_82490_(RETREAT_DISTANCE);
                        // Offset from the wasp, but the height is taken from the target: a target
                        // at y 64 gives 65.5 plus a random amount below 1.
                        retreatPoint = new Vec3(wasp.m_20185_() + away.f_82479_,
                                target.m_20186_() + RETREAT_HEIGHT + wasp.f_19796_.m_188500_(),
                                wasp.m_20189_() + away.f_82481_);
                        phase = Phase.RETREAT;
                        phaseTicks = RETREAT_MIN_TICKS + wasp.f_19796_.m_188503_(RETREAT_RANGE_TICKS);
                    }
                }
                case RETREAT -> {
                    control.m_6849_(retreatPoint.f_82479_, retreatPoint.f_82480_, retreatPoint.f_82481_, RETREAT_SPEED);
                    if (--phaseTicks <= 0) {
                        phase = Phase.HOVER;
                        // Forces a fresh hover offset after every retreat.
                        repickTicks = 0;
                        dartCooldown = DART_COOLDOWN_MIN + wasp.f_19796_.m_188503_(DART_COOLDOWN_RANGE);
                    }
                }
            }
        }
    }

    /** Random flights around the current position, for wild wasps without
     *  a target. Nest-bound wasps are kept by {@link #tickNestLeash}. */
    private static class WanderGoal extends Goal {
        private final WaspEntity wasp;
        private int waitTicks;

        WanderGoal(WaspEntity wasp) {
            this.wasp = wasp;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Bound wasps never wander; the nest leash moves them.
            return wasp.m_5448_() == null && !wasp.isBound();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // waitTicks starts at 0, so the first tick already picks a flight.
            if (--waitTicks > 0) {
                return;
            }
            waitTicks = WANDER_MIN_TICKS + wasp.f_19796_.m_188503_(WANDER_RANGE_TICKS);
            // The target lies within ±WANDER_RADIUS (8 blocks) on x and on z.
            double x = wasp.m_20185_() + (wasp.f_19796_.m_188500_() * 2 - 1) * WANDER_RADIUS;
            double z = wasp.m_20189_() + (wasp.f_19796_.m_188500_() * 2 - 1) * WANDER_RADIUS;
            BlockPos ground = wasp.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(x, wasp.m_20186_(), z));
            // Fly a little above the ground, but never more than three blocks above the current height.
            double y = Math.min(wasp.m_20186_() + 3.0, ground.m_123342_() + 1.5 + wasp.f_19796_.m_188500_() * 2.5);
            wasp.m_21566_().m_6849_(x, y, z, WANDER_SPEED);
        }
    }
}
