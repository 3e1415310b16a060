package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.particles.ScaledParticles;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

import software.bernie.geckolib.core.animation.RawAnimation;

public class EntArcherEntity extends EntEntity {

    public static final int DEATH_TICKS = 30;
    public static final int SUMMON_ANIMATION_TICKS = 30;

    // Bow state, synced from the server: 0 = intact (archer AI runs), 1 = breaking
    // (animation + FX playing), 2 = broken (flees until it vanishes).
    public static final int BOW_INTACT = 0;
    public static final int BOW_BREAKING = 1;
    public static final int BOW_BROKEN = 2;
    private static final EntityDataAccessor<Integer> BOW_STATE = SynchedEntityData.m_135353_(EntArcherEntity.class, EntityDataSerializers.f_135028_);

    // On a melee hit that would kill the archer, the killing blow is negated and the
    // bow breaks instead, with this chance.
    public static final float BREAK_CHANCE = 0.5f;

    // Length of the "break" action, in ticks.
    public static final int BREAK_DURATION = 86;
    // Skill tick on which the bow snaps and the break particles spawn.
    public static final int BREAK_SNAP_TICK = 3;
    // Break particle counts: item shards and ent branch particles.
    public static final int BREAK_FX_SHARDS = 14;
    public static final int BREAK_FX_BRANCHES = 5;
    // Particle origin height, as a fraction of the archer's height...
    public static final double BREAK_FX_HEIGHT = 0.6;
    // ...and distance in front of the archer.
    public static final double BREAK_FX_FORWARD = 0.6;

    // After this long broken, vanish regardless.
    public static final int VANISH_TICKS = 300;
    // After this long broken, vanish as soon as no player is within VANISH_SAFE_RANGE.
    public static final int VANISH_GRACE_TICKS  = 20;
    public static final double VANISH_SAFE_RANGE = 32.0;
    // Combat FX id and scale for the vanish puff.
    public static final int VANISH_FX = 1;

    public static final float VANISH_FX_SCALE = 3.0f;

    // Entity event: spawns the vanish puff on clients.
    public static final byte EVENT_VANISH = 79;
    // Entity event: plays the jump sound, following the archer.
    public static final byte EVENT_JUMP_SOUND = 80;
    // Bow break sounds, played by each client: EVENT_BREAK_SOUND = ent_archer_break
    // (when the break starts), EVENT_RUNAWAY_SOUND = ent_archer_runaway
    // (once the break animation ends).
    public static final byte EVENT_BREAK_SOUND = 81;
    public static final byte EVENT_RUNAWAY_SOUND = 82;

    // Flee target search: away from the nearest player when there is one, any random
    // reachable spot when there is not.
    public static final int FLEE_SEARCH_RANGE = 16;
    public static final int FLEE_SEARCH_HEIGHT = 7;

    // Bow attack: the arrow's launch speed.
    public static final double ARROW_SPEED = 3.0;
    // Combat movement parameters passed to EntCombatMoveGoal.fleeing(...).
    public static final double RUN_SPEED = 1.30;
    // Animations used once the bow is gone.
    private static final RawAnimation RUN_NOBOW = RawAnimation.begin().thenLoop("run_nobow");
    private static final RawAnimation IDLE_NOBOW = RawAnimation.begin().thenLoop("idle_nobow");
    public static final double FLEE_SPEED = 1.65;
    public static final double FLEE_DISTANCE = 7.0;
    public static final double FLEE_UNTIL = 12.0;
    // Ticks after a shot before the archer may shoot again while close or fleeing.
    public static final int CLOSE_SHOT_DELAY = 60;
    public static final double KEEP_DISTANCE = 18.0;

    // --- Shoot ---
    public static final int SHOOT_DURATION = 40;
    public static final int SHOOT_RELEASE_TICK = 26;
    public static final int SHOOT_AIM_TICKS = 6;

    // --- Root trap: a cone of traps thrown in front of the archer ---
    public static final float TRAP_DAMAGE_MULTIPLIER = 1.5f; // of the archer's attack damage
    public static final int TRAP_DURATION = 30;
    public static final int TRAP_CAST_TICK = 9;
    public static final int TRAP_AIM_TICKS = 7;
    /**
     * The farthest row sits at 13.5 blocks, plus up to 0.45 of jitter, which stays inside this
     * 14.5 range.
     */
    public static final double TRAP_USE_RANGE = 7.0 + 7.5;
    // 8 rows spaced 1.5 apart, starting 3 blocks out.
    public static final int TRAP_ROWS = 8;
    public static final double TRAP_FIRST_ROW = 3.0;
    public static final double TRAP_ROW_SPACING = 1.5;
    // Rows widen with distance: 2 traps in the first row, up to 5 per row.
    public static final int TRAP_FIRST_ROW_COUNT = 2;
    public static final int TRAP_MAX_ROW_COUNT = 5;
    public static final float TRAP_HALF_ANGLE = 30.0f;
    // Arming delay: base throw time, plus a per-row step and random jitter.
    public static final int TRAP_ROW_DELAY = 4;
    public static final int TRAP_DELAY_JITTER = 4;
    public static final int TRAP_THROW_TICKS = 8;
    // Each trap lands near its cone slot, never exactly on it.
    public static final double TRAP_POSITION_JITTER = 0.9;

    // --- Escape jump: leap away from a close target and shoot from the air ---
    public static final double JUMP_TRIGGER_RANGE = 6.0;
    public static final int JUMP_DURATION = 60;
    // Skill tick of takeoff.
    public static final int JUMP_TAKEOFF_TICK = 7;
    // Skill tick of landing.
    public static final int JUMP_LAND_TICK = 40;
    // Skill tick of the mid-air shot.
    public static final int JUMP_SHOT_TICK = 35;
    public static final double JUMP_APEX = 3.5;
    public static final int JUMP_COOLDOWN = 240;
    // Wait after a failed landing-spot search before searching again.
    public static final int JUMP_RETRY_TICKS = 20;
    // Landing search: distances from far to near, each trying every angle.
    public static final double JUMP_MAX_DISTANCE = 15.0;
    public static final double JUMP_MIN_DISTANCE = 6.0;
    public static final double JUMP_DISTANCE_STEP = 3.0;
    /**
     * Straight away is tried first, then alternating sides at widening angles.
     */
    public static final float[] JUMP_ANGLES = {0f, 25f, -25f, 50f, -50f};
    public static final int JUMP_MAX_RISE = 4;
    public static final int JUMP_MAX_DROP = 6;

    private final EscapeJump escapeJump = new EscapeJump();
    private final RootTrap rootTrap = new RootTrap();
    private final BowBreak bowBreak = new BowBreak();
    private final SmokeVanish smokeVanish = new SmokeVanish();
    private int brokenTicks;
    /** Combat move goal; see moveGoal.isEscaping(). */
    private EntCombatMoveGoal moveGoal;
    /** Earliest server game time the close shot may fire. */
    private long closeShotReadyAt;
    /** jumpRetryAt: earliest server time the jump may try again after a failed search. */
    private long jumpRetryAt;
    /** True from the jump's takeoff until the jump skill ends; suppresses fall damage. */
    private boolean escaping;
    public EntArcherEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); f_21364_ = 6; skills.add(new Shoot()); skills.add(rootTrap); }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 15)
                .m_22268_(Attributes.f_22281_, 4.0f)
                .m_22268_(Attributes.f_22279_, 0.25f)
                .m_22268_(Attributes.f_22277_, 30);
    }

    @Override protected EntCombatMoveGoal createCombatMoveGoal() { moveGoal = EntCombatMoveGoal.fleeing(this, RUN_SPEED, FLEE_SPEED, FLEE_DISTANCE, KEEP_DISTANCE).fleeUntil(FLEE_UNTIL); return moveGoal; }

    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");

    @Override protected String[] getActionAnimations() { return new String[]{"shoot", "trap", "jump", "break"}; }
    /**
     * A breaking bow still uses the bow animations; only the broken state switches to the no-bow
     * set.
     */
    @Override protected RawAnimation getMoveAnimation() { return getBowState() == BOW_BROKEN ? RUN_NOBOW : (m_5912_() ? RUN : WALK); }

    @Override protected SoundEvent m_7515_() {
        // No ambient sound once the bow is breaking or broken.
        return getBowState() == BOW_INTACT ? super.m_7515_() : null;
    }
    @Override public RawAnimation getIdleAnimation() { return getBowState() == BOW_BROKEN ? IDLE_NOBOW : IDLE; }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(BOW_STATE, BOW_INTACT);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // A breaking bow is saved as broken.
        tag.m_128379_("bowBroken", getBowState() != BOW_INTACT);
        tag.m_128405_("brokenTicks", brokenTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // When the flag is false, the state keeps the intact default defined in m_8097_.
        if (tag.m_128471_("bowBroken")) setBowState(BOW_BROKEN);
        brokenTicks = tag.m_128451_("brokenTicks");
    }

    public int getBowState() { return f_19804_.m_135370_(BOW_STATE); }
    private void setBowState(int state) { f_19804_.m_135381_(BOW_STATE, state); }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // No target once the bow is gone.
        super.m_6710_(getBowState() == BOW_INTACT ? target : null);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Broken archers run away from the nearest player.
        f_21345_.m_25352_(1, new BrokenFleeGoal());
    }

    @Override
    protected boolean canStartSkill(EntSkill skill, LivingEntity target, double dist) {
        // Skills only start while the bow is intact.
        return getBowState() == BOW_INTACT && super.canStartSkill(skill, target, dist);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The bow can only break on the server, from an intact bow, on a melee hit that would
        // kill. Hits with invulnerability time above 10 are left to the normal damage path. The
        // random roll comes last, so it is drawn only when every other check passes.
        if (!m_9236_().f_46443_ && getBowState() == BOW_INTACT && !m_21224_() && !isSummonSpawning()
                && isMelee(source) && amount >= m_21223_() && this.f_19802_ <= 10 && !this.m_6673_(source)
                && f_19796_.m_188501_() < BREAK_CHANCE) {
            breakBow(source.m_7639_());
            // The killing blow is negated: the bow breaks instead.
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void playHurtAnimation(DamageSource source) {
        // No hurt animation while airborne in the escape jump.
        if (getActiveSkill() == escapeJump && escapeJump.launched) return;
        super.playHurtAnimation(source);
    }

    /** Whether the move goal is currently fleeing. */
    private boolean isFleeing() { return moveGoal != null && moveGoal.isEscaping(); }

    /** Direct hits from a living attacker that are not projectiles. */
    private static boolean isMelee(DamageSource source) { return source.m_7640_() instanceof LivingEntity && !source.m_269014_(); }

    private void breakBow(@Nullable Entity attacker) {
        // The running skill is finished before the break skill starts, since only one skill runs
        // at a time.
        if (isUsingSkill()) { finishSkill(); } // cut off the running skill
        setBowState(BOW_BREAKING);
        brokenTicks = 0;
        m_6710_(null); // clear current aggro
        // A non-living attacker falls back to the archer itself as the skill target.
        startSkill(bowBreak, attacker instanceof LivingEntity living ? living : this);
    }

    /** The bow snaps: shard and branch particles burst in front of the archer. */
    private void snapBow() {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        Vec3 snap = m_20182_().m_82520_(0, m_20206_() * BREAK_FX_HEIGHT, 0)
                .m_82549_(forward().m_82490_(BREAK_FX_FORWARD));
        level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42411_)),
            snap.f_82479_, snap.f_82480_, snap.f_82481_, BREAK_FX_SHARDS, 0.15, 0.25, 0.15, 0.08);
        level.m_8767_(ParticleTypeRegistry.ENT_BRANCH.get(),
            snap.f_82479_, snap.f_82480_, snap.f_82481_, BREAK_FX_BRANCHES, 0.15, 0.25, 0.15, 0.12);
    }

    private void tickBroken() {
        m_21561_(false);
        // brokenTicks does not advance while the break skill or the vanish skill runs, so the
        // vanish clock starts after the break animation. It also keeps the vanish from being
        // restarted each tick.
        if (isUsingSkill()) return; // let the running skill finish first
        // && binds tighter than ||. The archer vanishes at 300 broken ticks, or earlier once past
        // 20 ticks with no player within 32 blocks.
        if (++brokenTicks >= VANISH_TICKS
                || brokenTicks > VANISH_GRACE_TICKS && m_9236_().m_45930_(this, VANISH_SAFE_RANGE) == null) {
            startSkill(smokeVanish, this); // time is up, or no player is near
        }
    }

    /** Puff of smoke, then the archer is removed. */
    private void vanish() {
        // The event is broadcast before the entity is removed, so clients can still resolve it.
        m_9236_().m_7605_(this, EVENT_VANISH);
        sound(SoundRegistry.ENT_SAGE_SUMMON_SPAWN.get(), 1.0f, 1.2f);
        m_146870_();
    }

    @Override
    public void m_7822_(byte id) {
        // Client-side sounds and effects, following this ent
        if (id == EVENT_BREAK_SOUND) {
            SkunkSounds.playFollowingTracked(SoundRegistry.ENT_ARCHER_BREAK.get(), this, 1.0f, 1.0f);
            return;
        }
        if (id == EVENT_RUNAWAY_SOUND) {
            SkunkSounds.playFollowingTracked(SoundRegistry.ENT_ARCHER_RUNAWAY.get(), this, 1.0f, 1.0f);
            return;
        }
        if (id == EVENT_JUMP_SOUND) {
            SkunkSounds.playFollowing(SoundRegistry.ENT_ARCHER_JUMP.get(), this, 1.0f, randomPitch(0.95f, 1.05f));
            return;
        }
        if (id == EVENT_VANISH) {
            ScaledParticles.spawn(
                    ParticleTypeRegistry.combatFx(VANISH_FX), m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(), 0, 0, 0, VANISH_FX_SCALE);
            return;
        }
        super.m_7822_(id);
    }

    @Override protected int getDeathTicks() { return DEATH_TICKS; }
    @Override protected boolean hasHurtAnimation() { return true; }

    @Override protected int summonAnimationTicks() { return SUMMON_ANIMATION_TICKS; }

    @Override protected EntSkill pickSkill(List<EntSkill> usable) {
        // The root trap takes priority whenever it is usable.
        return usable.contains(rootTrap) ? rootTrap : super.pickSkill(usable);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (getBowState() != BOW_INTACT) { tickBroken(); return; }
        m_21561_(m_5448_() != null);

        if (isUsingSkill()) return;
        if (m_21224_() || isSummonSpawning()) return;
        if (!m_20096_()) return; // only jump from the ground

        // The escape jump is triggered here, outside the regular skill picking,
        // when the target is within 6 blocks.
        var target = m_5448_();
        // 36.0 is JUMP_TRIGGER_RANGE squared, 6 * 6, compared against the squared distance.
        if (target == null || !target.m_6084_() || m_20280_(target) > 36.0) return;
        long now = m_9236_().m_46467_();
        if (now < jumpRetryAt || !isSkillReady(escapeJump)) return; // still on cooldown / retry wait
        // The same spot search gates the start, so the jump animation never plays with nowhere to
        // land. A failed search waits 20 ticks, since each search may test up to 20 spots.
        if (findEscapeSpot(target) == null) { jumpRetryAt = now + JUMP_RETRY_TICKS; return; } // no landing spot: retry later
        startSkill(escapeJump, target);
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, @NotNull DamageSource source) {
        // No fall damage from the escape jump.
        return !escaping && super.m_142535_(fallDistance, damageMultiplier, source);
    }

    /** Searches for a landing spot away from the target: from the farthest distance
     * to the nearest, trying every angle in JUMP_ANGLES at each distance. */
    @Nullable
    private Vec3 findEscapeSpot(LivingEntity target) {
        Vec3 away = new Vec3(m_20185_() - target.m_20185_(), 0, m_20189_() - target.m_20189_());
        // A squared length under 1.0E-4 means less than 0.01 blocks apart horizontally, too short
        // to normalize into a direction.
        if (away.m_82556_() < 1.0E-4D) away = forward().m_82490_(-1); // right on top of the target: jump backward
        away = away.m_82541_();
        // The radii are 15, 12, 9 and 6, the same values as JUMP_MAX_DISTANCE, JUMP_MIN_DISTANCE
        // and JUMP_DISTANCE_STEP. That makes 4 distances times 5 angles, 20 candidates, with the
        // farthest spot preferred.
        for (double radius = JUMP_MAX_DISTANCE; radius >= JUMP_MIN_DISTANCE; radius -= JUMP_DISTANCE_STEP) {
            for (float degrees : JUMP_ANGLES) {
                // Mth.f_14286_ converts degrees to radians for the Y rotation.
                Vec3 spot = landingAt(m_20182_().m_82549_(away.m_82524_(degrees * Mth.f_14286_).m_82490_(radius)));
                if (spot != null) return spot;
            }
        }
        return null;
    }

    /** Scans down from 4 blocks above the archer's feet for a block with a sturdy top,
     * no fluid above it, and room for the archer's bounding box. */
    @Nullable
    private Vec3 landingAt(Vec3 point) {
        var level = m_9236_();
        // The scan starts 4 blocks above the feet and steps down 10 times, to 6 blocks below,
        // matching JUMP_MAX_RISE and JUMP_MAX_DROP.
        var pos = BlockPos.m_274561_(point.f_82479_, m_20186_() + JUMP_MAX_RISE, point.f_82481_).m_122032_();
        for (int i = 0; i <= 10; i++) {
            var below = pos.m_7495_();
            if (level.m_8055_(below).m_60783_(level, below, Direction.UP) && level.m_6425_(pos).m_76178_()) {
                Vec3 feet = new Vec3(point.f_82479_, pos.m_123342_(), point.f_82481_);
                // The bounding box is shifted by the offset from the current position to the
                // candidate feet, so it must fit at the landing spot.
                if (level.m_45756_(this, m_20191_().m_82383_(feet.m_82546_(m_20182_())))) return feet;
            }
            pos.m_122184_(0, -1, 0);
        }
        return null;
    }

    /** Point on the jump arc: linear horizontally, with a parabola peaking JUMP_APEX
     * blocks above the straight line at half progress. */
    private static Vec3 arcPoint(Vec3 from, Vec3 to, double progress) {
        // 4 * p * (1 - p) is 0 at both ends and 1 at p = 0.5, so the arc leaves and lands on the
        // straight line and peaks 3.5 blocks above it at the midpoint.
        return from.m_165921_(to, progress).m_82520_(0, JUMP_APEX * 4D * progress * (1D - progress), 0);
    }

    @Override
    public void m_6667_(@NotNull DamageSource damageSource) {
        // Restore gravity and physics in case of death mid-jump.
        m_20242_(false);
        m_147244_(false);
        super.m_6667_(damageSource);
    }

    /** Fires an arrow straight at the target's current position. */
    private static void fireArrow(EntEntity mob, LivingEntity target) {
        var arrow = new EntArrowEntity(mob.m_9236_(), mob);
        double dx = target.m_20185_() - arrow.m_20185_();
        // The arrow aims at half the target's height.
        double dy = target.m_20227_(0.5D) - arrow.m_20186_();
        double dz = target.m_20189_() - arrow.m_20189_();
        arrow.m_6686_(dx, dy, dz, (float) ARROW_SPEED, 1.0f);
        mob.m_9236_().m_7967_(arrow);
        mob.sound(SoundRegistry.ENT_ARCHER_SHOOT.get(), 0.8f, 1.0f);
        mob.sound(SoundRegistry.ENT_ARROW_WHOOSH.get(), 0.8f, 1.3f);
        // The random factor lies in [0.8, 1.2), giving a pitch between about 0.83 and 1.25.
        mob.sound(SoundEvents.f_11687_, 1.0f, 1.0f / (mob.m_217043_().m_188501_() * 0.4f + 0.8f));
    }

    // Bow break: face the nearest player while the bow snaps, then become broken.
    private class BowBreak extends EntSkill {
        /**
         * With zero cooldown and an unlimited range, only the bow state decides when this runs.
         */
        BowBreak() { super("break", 0, 0, Double.MAX_VALUE, BREAK_DURATION); }

        @Override public void start(EntEntity mob, LivingEntity target) {
            faceNearestPlayer(mob);
            mob.playAction("break");
            mob.followingSound(EVENT_BREAK_SOUND);
        }

        @Override public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            faceNearestPlayer(mob);
            if (t == BREAK_SNAP_TICK) snapBow();
        }

        private void faceNearestPlayer(EntEntity mob) {
            Player player = mob.m_9236_().m_45930_(mob, 32.0);
            if (player != null) mob.faceTarget(player);
        }

        @Override public void stop(EntEntity mob) {
            setBowState(BOW_BROKEN);
            mob.m_9236_().m_7605_(mob, EVENT_SKILL_INTERRUPT);
            mob.followingSound(EVENT_RUNAWAY_SOUND);
        }

        @Override public boolean interruptedByDamage() { return true; }
    }

    // Broken archer's exit: plays the trap animation and vanishes on its cast tick.
    private class SmokeVanish extends EntSkill {
        /**
         * Vanish reuses the trap animation and its timing, so the archer disappears on the throw
         * frame, tick 9 of 30.
         */
        SmokeVanish() { super("vanish", 0, 0, Double.MAX_VALUE, TRAP_DURATION); }

        @Override public void start(EntEntity mob, LivingEntity target) {
            mob.playAction("trap");
        }

        @Override public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            if (t == TRAP_CAST_TICK) vanish();
        }
    }

    // Broken archers keep running away from the nearest player.
    private class BrokenFleeGoal extends Goal {
        BrokenFleeGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }

        /**
         * Fleeing waits for any skill to end, so the break and vanish animations are not walked
         * out of.
         */
        @Override public boolean m_8036_() { return getBowState() == BOW_BROKEN && !isUsingSkill(); }

        @Override public void m_8056_() { flee(); }

        @Override public void m_8041_() { m_21573_().m_26573_(); }

        /**
         * Ticked every tick, so a new flee spot is picked as soon as the path ends.
         */
        @Override public boolean m_183429_() { return true; }

        @Override public void m_8037_() {
            if (m_21573_().m_26571_()) flee(); // pick a new spot once the last one is reached
        }

        private void flee() {
            Player player = m_9236_().m_45930_(EntArcherEntity.this, 32.0);
            Vec3 pos = player == null ? null
                    : DefaultRandomPos.m_148407_(EntArcherEntity.this, FLEE_SEARCH_RANGE, FLEE_SEARCH_HEIGHT, player.m_20182_());
            // With no player within 32 blocks, or no spot away from one, any random reachable spot
            // is used.
            if (pos == null) pos = DefaultRandomPos.m_148403_(EntArcherEntity.this, FLEE_SEARCH_RANGE, FLEE_SEARCH_HEIGHT);
            if (pos != null) m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, FLEE_SPEED);
        }
    }

    // Escape jump: leaps along an arc to a landing spot away from the target,
    // shooting it from the air shortly before landing.
    private class EscapeJump extends EntSkill {
        private boolean launched;
        private Vec3 from = Vec3.f_82478_;
        private Vec3 to = Vec3.f_82478_;

        EscapeJump() { super("jump", JUMP_COOLDOWN, 0, JUMP_TRIGGER_RANGE, JUMP_DURATION); }

        @Override public void start(EntEntity mob, LivingEntity target) {
            launched = false;
            mob.faceTarget(target);
            mob.playAction("jump");
        }

        @Override public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            if (t <= JUMP_SHOT_TICK) mob.faceTarget(target);
            if (t == JUMP_TAKEOFF_TICK) {
                // The spot is searched again at takeoff because the target or terrain may have
                // moved during the 7 wind-up ticks.
                Vec3 spot = target == null ? null : findEscapeSpot(target);
                // launched stays false here, so stop() only clears flags that were never set.
                if (spot == null) { mob.finishSkill(); return; } // nowhere to land anymore
                launched = true;
                from = mob.m_20182_();
                to = spot;
                escaping = true;
                // Gravity and physics stay off for the whole arc; otherwise the set velocity would
                // be bent or blocked and the archer would miss the spot.
                mob.m_20242_(true);
                mob.m_147244_(true);
                mob.followingSound(EVENT_JUMP_SOUND);
            }
            if (launched && t >= JUMP_TAKEOFF_TICK && t < JUMP_LAND_TICK) {
                // Move along the arc by setting the velocity to the next step.
                double flight = JUMP_LAND_TICK - JUMP_TAKEOFF_TICK;
                Vec3 now = arcPoint(from, to, (t - JUMP_TAKEOFF_TICK) / flight);
                Vec3 next = arcPoint(from, to, (t + 1 - JUMP_TAKEOFF_TICK) / flight);
                mob.m_20256_(next.m_82546_(now));
                mob.f_19812_ = true;
            }
            // Landing happens at tick 40 while the skill runs to 60. The escaping flag stays set
            // until stop(), so touching the ground here causes no fall damage.
            if (launched && t == JUMP_LAND_TICK) {
                mob.m_20242_(false);
                mob.m_147244_(false);
                mob.m_20256_(Vec3.f_82478_);
                mob.sound(SoundRegistry.ENT_ARCHER_LAND.get(), 1.0f, mob.randomPitch(0.95f, 1.05f));
            }
            // The shot comes at tick 35, 5 ticks before landing, while still in the air.
            if (launched && t == JUMP_SHOT_TICK && target != null) fireArrow(mob, target);
        }

        @Override public void stop(EntEntity mob) {
            launched = false;
            escaping = false;
            mob.m_20242_(false);
            mob.m_147244_(false);
        }

        /**
         * Damage can cut the jump only before takeoff. Once airborne, the arc runs until the
         * landing tick.
         */
        @Override public boolean interruptedByDamage() { return !launched; }
    }

    private class Shoot extends EntSkill {
        Shoot() { super("shoot", 0, 40, 30.0, SHOOT_DURATION); }

        @Override public boolean canUse(EntEntity mob, LivingEntity target, double dist) {
            if (!super.canUse(mob, target, dist) || !mob.m_142582_(target)) return false;
            // Far enough and not fleeing: shoot freely. Otherwise wait out
            // CLOSE_SHOT_DELAY after the previous shot.
            boolean ready = dist >= FLEE_DISTANCE && !isFleeing();
            return ready || mob.m_9236_().m_46467_() >= closeShotReadyAt;
        }
        /**
         * The delay counts from the end of the skill, tick 40, not from the release at tick 26.
         */
        @Override public void stop(EntEntity mob) { closeShotReadyAt = mob.m_9236_().m_46467_() + CLOSE_SHOT_DELAY; }

        @Override public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("shoot");
            mob.sound(SoundRegistry.ENT_ARCHER_DRAW.get(), 0.8f, 1.0f);
            // Half the time, a roar with the draw.
            if (mob.m_217043_().m_188499_()) mob.sound(SoundRegistry.ENT_ROAR.get(), 0.75f, mob.randomPitch(0.9f, 1.2f));
        }

        @Override public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            if (t <= SHOOT_AIM_TICKS || t == SHOOT_RELEASE_TICK) mob.faceTarget(target);
            if (t == SHOOT_RELEASE_TICK && target != null) fireArrow(mob, target);
        }
    }

    // Throws a cone of root traps in front of the archer.
    private static class RootTrap extends EntSkill {
        RootTrap() { super("root_trap", 200, 50, TRAP_USE_RANGE, TRAP_DURATION); }

        @Override public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("trap");
            mob.sound(SoundRegistry.ENT_ROAR.get(), 0.75f, mob.randomPitch(0.9f, 1.2f));
        }

        @Override public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            if (t <= TRAP_AIM_TICKS) mob.faceTarget(target);
            if (t == TRAP_AIM_TICKS) mob.sound(SoundRegistry.ENT_ARCHER_TRAP_THROW.get(), 1.0f, mob.randomPitch(0.95f, 1.05f));
            if (t == TRAP_CAST_TICK) placeCone(mob);
        }

        /** Places TRAP_ROWS rows of traps across a cone of +/- TRAP_HALF_ANGLE degrees,
         * each row arming later than the one before. */
        private void placeCone(EntEntity mob) {
            Level level = mob.m_9236_();
            Vec3 forward = mob.forward();
            float rawDamage = mob.attackDamage() * TRAP_DAMAGE_MULTIPLIER;
            for (int row = 0; row < TRAP_ROWS; row++) {
                // Row distances run from 3.0 to 3.0 + 7 * 1.5 = 13.5 blocks.
                double distance = TRAP_FIRST_ROW + row * TRAP_ROW_SPACING;
                // Rows 0 to 7 hold 2, 3, 4, 5, 5, 5, 5 and 5 traps, so at most 34 traps per cast.
                int count = Math.min(TRAP_FIRST_ROW_COUNT + row, TRAP_MAX_ROW_COUNT);
                boolean rowSound = true; // one sound per row
                for (int i = 0; i < count; i++) {
                    // Row counts start at 2, so count - 1 is never zero. With count 3 the angles
                    // come out as -30, 0 and +30 degrees, and with 5 they are -30, -15, 0, 15 and
                    // 30. A row of one would divide 0 by 0 and give a NaN angle.
                    float angle = ((float) i / (count - 1) * 2f - 1f) * TRAP_HALF_ANGLE;
                    Vec3 point = mob.m_20182_()
                            .m_82549_(forward.m_82524_(angle * Mth.f_14286_).m_82490_(distance))
                            .m_82520_((mob.m_217043_().m_188500_() - 0.5) * TRAP_POSITION_JITTER, 0,
                                      (mob.m_217043_().m_188500_() - 0.5) * TRAP_POSITION_JITTER);
                    Vec3 pos = EntEntity.groundAt(level, point);
                    // A slot with no ground under it just gets no trap, so a row can come out
                    // short.
                    if (pos == null) continue; // no ground here
                    // nextInt(n + 1) adds 0 to 4 inclusive. Row 0 arms after 8 to 12 ticks and row
                    // 7 after 36 to 40, so the cone arms from near to far.
                    int throwTicks = TRAP_THROW_TICKS + row * TRAP_ROW_DELAY + mob.m_217043_().m_188503_(TRAP_DELAY_JITTER + 1);
                    var trap = new EntRootTrapEntity(level, mob, pos, throwTicks, rawDamage);
                    // The flag is cleared only after a trap is actually spawned, so a skipped slot
                    // with no ground does not silence its row.
                    trap.setRowSound(rowSound); // only the first trap of each row
                    rowSound = false;
                    level.m_7967_(trap);
                }
            }
        }
    }

}
