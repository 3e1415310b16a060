/*
 * Ent Brute mob that runs a one-time roar and four attack skills. Each tick, m_8024_ compares the
 * current target with the previous tick's state. It stops the idle sound when aggro begins, starts
 * the roar when a player target is first engaged, and clears the per-fight flag once the fight
 * ends. The hammer throw cannot start until another attack skill has started in the current fight.
 * Each skill acts on specific elapsed-tick values in its start and tick hooks. Sounds tied to the
 * entity go out as entity-event ids, which m_7822_ turns into tracked sounds.
 */
package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

public class EntBruteEntity extends EntEntity {

    /* ===== Death ===== */

    public static final int DEATH_TICKS = 40;

    /* ===== Club swing — hits every player in the arc in front ===== */

    public static final double CLUB_REACH = 3.0;
    public static final double CLUB_HALF_ANGLE = 60;

    /* ===== Lumbering charge — five hits, CHARGE_HIT_INTERVAL ticks apart ===== */

    public static final int CHARGE_HITS = 5;
    /**
     * The charge strikes fall on elapsed ticks 14, 22, 30, 38 and 46. The last one lands on the
     * same tick as LumberingCharge.CHARGE_END.
     */
    public static final int CHARGE_FIRST_HIT = 14;
    public static final int CHARGE_HIT_INTERVAL = 8;

    /* ===== Earthshatter — breaks soft blocks around the Brute when mobGriefing is on ===== */

    public static final float FRAGILE_HARDNESS = 0.3F;
    /**
     * These bound the breaking box vertically: from one block below the Brute's block to four
     * above it. Within that box the spherical distance check in breakFragileBlocks still applies.
     */
    public static final int FRAGILE_BREAK_BELOW = 1;
    public static final int FRAGILE_BREAK_ABOVE = 4;
    /**
     * Entity-event ids. They are broadcast on the server and handled in m_7822_, so each one must
     * stay distinct from the ids handled by super.m_7822_.
     */
    public static final byte EVENT_IDLE_SOUND = 75;
    public static final byte EVENT_IDLE_STOP = 76;
    /** Ticks between idle sounds. */
    public static final int IDLE_SOUND_INTERVAL = 30 * 20;

    /**
     * The roar lasts 60 ticks and cannot recur for 2400 ticks.
     */
    public static final int ROAR_DURATION = 3 * 20;
    public static final int ROAR_COOLDOWN = 120 * 20;

    public static final float ROAR_VOLUME = 4.0F;
    public static final byte EVENT_ROAR_SOUND = 77;
    /** Time for the summon animation when a Brute is summoned. */
    public static final int SUMMON_ANIMATION_TICKS = 30;
    /**
     * The throw runs 100 ticks and has a 240-tick cooldown.
     */
    public static final int THROW_DURATION = 5 * 20;
    public static final int THROW_COOLDOWN = 12 * 20;
    /** Tick within the throw at which the hammer is released. */
    public static final int THROW_RELEASE_TICK = 14;
    /**
     * The maximum goes to the skill constructor as its range. The minimum is checked separately in
     * HammerThrow.canUse, so targets between 12 and 24 blocks away qualify.
     */
    public static final double THROW_MIN_RANGE = 12.0;
    public static final double THROW_MAX_RANGE = 24.0;
    /** Hand position used as the launch source at release time — above and a step in front of the body. */
    public static final double THROW_HAND_HEIGHT = 2.2;
    public static final double THROW_HAND_FORWARD = 0.6;

    /**
     * The roar is kept out of the skills list and is started only from m_8024_.
     */
    private final Roar roar = new Roar();
    /**
     * Whether a target existed on the previous tick. Comparing against it makes EVENT_IDLE_STOP
     * fire only on the tick aggro begins.
     */
    private boolean hadTarget;
    /**
     * The previous tick's engaged value. The roar fires only on a false-to-true edge, not on every
     * engaged tick.
     */
    private boolean wasEngaged;
    /**
     * Set by startSkill for any skill other than the roar or the throw. Cleared whenever the Brute
     * is not engaged, and read by canStartSkill.
     */
    private boolean attackedThisFight;

    /**
     * Horizontal speed per tick, written straight into the velocity on each charging tick.
     */
    public static final double CHARGE_SPEED = 0.26;
    public static final double CHARGE_HIT_REACH = 3.5;
    public static final double CHARGE_HALF_ANGLE = 60.0;
    /**
     * SMASH_RADIUS bounds both the block breaking and the player hits of Earthshatter.
     */
    public static final double SMASH_RADIUS = 8.0;
    public static final double SMASH_LAUNCH_VERTICAL = 1.1;
    public static final double SMASH_LAUNCH_HORIZONTAL = 0.5;
    public static final int SPIKE_DIRECTIONS = 8;
    public static final float SMASH_DAMAGE_MULTIPLIER = 2.0F;
    public static final int SPIKE_WAVES = 4;
    /**
     * Spike rings sit at SPIKE_SPACING times (wave + 1): 1.5, 3.0, 4.5 and 6.0 blocks for waves 0
     * to 3.
     */
    public static final double SPIKE_SPACING = 1.5;
    public static final int GROUND_PARTICLE_RING_POINTS = 24;

    @Override
    protected void m_8024_() {
        // engaged needs a non-null target that also passes m_6084_(). A target that fails that
        // check counts as not engaged and resets attackedThisFight below.
        LivingEntity target = m_5448_();
        boolean engaged = target != null && target.m_6084_();
        if (target != null && !this.hadTarget) {
            // Aggro just began on this Brute: stop the tracked idle sound.
            this.m_9236_().m_7605_(this, EVENT_IDLE_STOP);
        }
        this.hadTarget = target != null;
        // Any one failing condition skips the roar for this edge. The edge is recorded anyway, so
        // the roar waits until the Brute disengages and engages again.
        if (
            engaged &&
            !this.wasEngaged &&
            target instanceof Player &&
            !this.isSummoned() &&
            !this.isUsingSkill() &&
            !this.m_21224_() &&
            this.isSkillReady(this.roar)
        ) {
            this.startSkill(this.roar, target);
        }
        this.wasEngaged = engaged;
        if (!engaged) {
            this.attackedThisFight = false; // re-arm the hammer throw for the next fight
        }
        super.m_8024_();
    }

    /** The Hammer Throw only becomes available once the Brute has used another attack skill in this fight. */
    @Override
    protected boolean canStartSkill(EntSkill skill, LivingEntity target, double distance) {
        // Example: early in a fight with a player 18 blocks away, the throw is refused until Club,
        // LumberingCharge or Earthshatter has started. After that, the throw stays allowed until
        // the Brute disengages.
        return (
            super.canStartSkill(skill, target, distance) &&
            (this.attackedThisFight || !(skill instanceof EntBruteEntity.HammerThrow))
        );
    }

    @Override
    protected void startSkill(EntSkill skill, LivingEntity target) {
        super.startSkill(skill, target);
        // A throw does not set the flag but does not clear it either, so once any other attack has
        // started, repeat throws in the same fight depend only on the cooldown.
        if (skill != this.roar && !(skill instanceof EntBruteEntity.HammerThrow)) this.attackedThisFight = true;
    }

    /** Opening roar when a player is first engaged; interrupted by damage. */
    private static class Roar extends EntSkill {

        Roar() {
            // The fourth argument is where the other skills pass their reach (THROW_MAX_RANGE for
            // the throw). Double.MAX_VALUE therefore sets no distance limit.
            super("roar", EntBruteEntity.ROAR_COOLDOWN, 0, Double.MAX_VALUE, EntBruteEntity.ROAR_DURATION);
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("roar");
            // Sends EVENT_ROAR_SOUND, which m_7822_ plays as a tracked sound at ROAR_VOLUME.
            mob.followingSound(EntBruteEntity.EVENT_ROAR_SOUND);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int elapsed) {
            // Keeps facing the target for the whole roar; target may be null here.
            mob.faceTarget(target);
        }

        @Override
        public boolean interruptedByDamage() {
            return true;
        }
    }

    @Override
    protected int summonAnimationTicks() {
        return EntBruteEntity.SUMMON_ANIMATION_TICKS;
    }

    /**
     * Idle sounds are spaced IDLE_SOUND_INTERVAL apart, which is 600 ticks.
     */
    @Override
    public int m_8100_() {
        return IDLE_SOUND_INTERVAL;
    }

    @Override
    public void m_8032_() {
        // The idle sound plays only on the server side, with no target and no active skill. The
        // server broadcasts EVENT_IDLE_SOUND instead of playing a sound itself.
        if (this.m_9236_().f_46443_ || this.m_5448_() != null || this.isUsingSkill()) return;
        this.m_9236_().m_7605_(this, EVENT_IDLE_SOUND);
    }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_IDLE_SOUND) {
            // Tracked so that EVENT_IDLE_STOP can cut it off when a fight begins.
            SkunkSounds.playFollowingTracked(SoundRegistry.ENT_BRUTE_IDLE.get(), this, 1.0F, this.randomPitch(0.9F, 1.1F));
        } else if (id == EVENT_ROAR_SOUND) {
            SkunkSounds.playFollowingTracked(SoundRegistry.ENT_BRUTE_ROAR.get(), this, ROAR_VOLUME, this.randomPitch(0.95F, 1.05F));
        } else if (id == EVENT_IDLE_STOP) {
            // Cuts off the tracked sound started for this entity, whether idle or roar.
            SkunkSounds.stopTracked(this);
        } else super.m_7822_(id);
    }

    /* ===== Breaks soft blocks within the radius (used by Earthshatter) ===== */

    private void breakFragileBlocks(double radius) {
        // Block breaking happens only on a server level, and only when the game rule checked on
        // the next line is on.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return;
        BlockPos origin = this.m_20183_();
        // With SMASH_RADIUS 8.0, r is 8, so x and z run from -8 to 8 around the origin block
        // before the distance check trims the corners.
        int r = Mth.m_14165_(radius);
        for (BlockPos pos : BlockPos.m_121940_(
            origin.m_7918_(-r, -FRAGILE_BREAK_BELOW, -r),
            origin.m_7918_(r, FRAGILE_BREAK_ABOVE, r)
        )) {
            // Squared distances are compared, so no square root is needed. The block position is
            // measured against the Brute's exact position, not its block.
            if (pos.m_203193_(this.m_20182_()) > radius * radius) continue;
            BlockState state = level.m_8055_(pos);
            // skip air and blocks holding fluid; negative hardness means unbreakable
            if (state.m_60795_() || !state.m_60819_().m_76178_()) continue;
            float hardness = state.m_60800_(level, pos);
            // Only blocks with hardness from 0 up to FRAGILE_HARDNESS (0.3) inclusive are broken.
            if (hardness < 0 || hardness > FRAGILE_HARDNESS) continue;
            level.m_46953_(pos, true, this);
        }
    }

    public EntBruteEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
        // All four attack skills are built per instance, so each Brute holds its own skill state,
        // such as the charge direction.
        this.skills.add(new EntBruteEntity.Club());
        this.skills.add(new EntBruteEntity.LumberingCharge());
        this.skills.add(new EntBruteEntity.Earthshatter());
        this.skills.add(new EntBruteEntity.HammerThrow());
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 65.0D)
            .m_22268_(Attributes.f_22281_, 5.0D)
            .m_22268_(Attributes.f_22279_, 0.24D)
            .m_22268_(Attributes.f_22277_, 20.0D)
            .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected EntCombatMoveGoal createCombatMoveGoal() {
        // Combat movement uses CLUB_REACH as its melee distance, so the Brute closes to club
        // range.
        return EntCombatMoveGoal.melee(this, 1.0, CLUB_REACH);
    }

    @Override
    protected String[] getActionAnimations() {
        // Each name matches a playAction string used by a skill in this class.
        return new String[] { "attack", "lumbering_charge", "smash", "roar", "throw" };
    }

    @Override
    protected int getDeathTicks() {
        return DEATH_TICKS;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundRegistry.ENT_BRUTE_STEP.get(), 0.5F, 0.85F);
    }

    @Override
    protected SoundEvent m_7515_() {
        // Returning null leaves idle audio entirely to m_8032_ and EVENT_IDLE_SOUND.
        return null; // idle sound is played through EVENT_IDLE_SOUND instead
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        // no hurt sound once dying
        return this.m_21224_() ? null : SoundRegistry.ENT_BRUTE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundRegistry.ENT_BRUTE_DEATH.get();
    }

    private static class Club extends EntSkill {

        /**
         * The club hit lands on elapsed tick 10.
         */
        private static final int HIT = 10;

        Club() {
            super("club", 40, 30, 4.0D, 30);
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("attack");

            mob.sound(SoundRegistry.ENT_BRUTE_SWING.get(), 1.0F, 1.0F);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int elapsed) {
            // Facing follows the target through ticks 0 to 7, so the arc is fixed two ticks before
            // the hit.
            if (elapsed < 8) mob.faceTarget(target); // track while winding
            if (elapsed == HIT) {
                // Each player in the arc is struck once. Knockback along the Brute's forward
                // direction applies only when strike returns true.
                for (Player hit : mob.playersInFront(CLUB_REACH, CLUB_HALF_ANGLE))
                    if (mob.strike(hit, 1.0F)) launch(hit, mob.forward(), 0.6, 0.3);
            }
        }
    }

    private static class HammerThrow extends EntSkill {

        HammerThrow() {
            super("throw", THROW_COOLDOWN, 100, THROW_MAX_RANGE, THROW_DURATION);
        }

        @Override
        public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
            // Example: a target 10 blocks away fails the minimum range, while one 18 blocks away
            // in sight passes.
            return super.canUse(mob, target, distance) && distance >= THROW_MIN_RANGE && mob.m_142582_(target); // a thrown hammer needs a clear flight lane
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("throw");
            mob.sound(SoundRegistry.ENT_BRUTE_THROW.get(), 1.5F, mob.randomPitch(0.8F, 0.95F));
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int elapsed) {
            // keep tracking the target up to the release tick
            if (elapsed <= THROW_RELEASE_TICK) mob.faceTarget(target);
            // With no target at the release tick, no hammer is spawned for this use.
            if (elapsed == THROW_RELEASE_TICK && target != null) {
                // released at the hand — aimed at where the target stands at release
                Vec3 from = mob.m_20182_()
                    .m_82520_(0, THROW_HAND_HEIGHT, 0)
                    .m_82549_(mob.forward().m_82490_(THROW_HAND_FORWARD));
                // Aims at the surface under the target's position at release, with no lead. The
                // hammer entity works out its own ballistic arc from these two points.
                Vec3 to = EntEntity.surfaceAt(mob.m_9236_(), target.m_20182_());
                mob.m_9236_().m_7967_(new EntBruteHammerEntity(mob.m_9236_(), mob, from, to));
            }
        }
    }

    private static class Earthshatter extends EntSkill {

        /**
         * The smash lands on elapsed tick 22, two ticks after the lunge on tick 20.
         */
        private static final int IMPACT = 22;

        Earthshatter() {
            super("earthshatter", 80, 60, 7.0D, 60);
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("smash");
            mob.sound(SoundRegistry.ENT_BRUTE_SMASH.get(), 1.0F, 1.0F);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int elapsed) {
            if (elapsed == 20) {
                mob.faceTarget(target);
                mob.lungeAt(target, 0.4, 3.0);
            }
            if (elapsed == IMPACT) {
                ((EntBruteEntity) mob).breakFragileBlocks(SMASH_RADIUS);
                Vec3 origin = mob.m_20182_();
                for (Player hit : mob.nearbyPlayers(SMASH_RADIUS)) {
                    Vec3 rel = hit.m_20182_().m_82546_(origin);
                    // nearbyPlayers is filtered again by distance. A player is launched only when
                    // strike with the doubled multiplier succeeds.
                    if (mob.m_20270_(hit) > SMASH_RADIUS || !mob.strike(hit, SMASH_DAMAGE_MULTIPLIER)) continue;
                    Vec3 away = new Vec3(rel.f_82479_, 0, rel.f_82481_);
                    // A player almost straight above the impact has a horizontal offset under 0.01
                    // blocks. That cannot be normalised sensibly, so the Brute's forward direction
                    // is used instead.
                    away = away.m_82556_() < 1.0E-4 ? mob.forward() : away.m_82541_();
                    launch(hit, away, SMASH_LAUNCH_HORIZONTAL, SMASH_LAUNCH_VERTICAL);
                }
            }
            // Spike waves fire on ticks 22, 24, 26 and 28, giving waves 0 to 3.
            if (elapsed >= IMPACT && elapsed < IMPACT + 8 && (elapsed - IMPACT) % 2 == 0) {
                int wave = (elapsed - IMPACT) / 2;
                double distance = SPIKE_SPACING * (wave + 1);
                for (int side = 0; side < SPIKE_DIRECTIONS; side++) {
                    // Eight spikes 45 degrees apart. The yaw is read again on each wave, so any
                    // turning rotates later rings.
                    float yaw = mob.m_146908_() + side * (360.0F / SPIKE_DIRECTIONS);
                    Vec3 dir = Vec3.m_82498_(0, yaw);
                    Vec3 spot = EntEntity.surfaceAt(mob.m_9236_(), mob.m_20182_().m_82549_(dir.m_82490_(distance)));
                    mob.m_9236_().m_7967_(new EntRootSpikeEntity(mob.m_9236_(), spot, yaw));
                }
                groundBurst(mob, distance);
            }
        }
    }

    /**
     * Spawns dust at GROUND_PARTICLE_RING_POINTS evenly spaced angles on a ring, each angle
     * shifted by a random offset scaled by 0.2.
     */
    private static void groundBurst(EntEntity mob, double radius) {
        for (int i = 0; i < GROUND_PARTICLE_RING_POINTS; i++) {
            double angle = Math.PI * 2 * i / GROUND_PARTICLE_RING_POINTS + mob.m_217043_().m_188500_() * 0.2;
            Vec3 spot = EntEntity.surfaceAt(
                mob.m_9236_(),
                mob.m_20182_().m_82520_(Math.cos(angle) * radius, 0, Math.sin(angle) * radius)
            );
            // Samples the block half a unit under the surface point. Air there means no particles,
            // and otherwise that block's state textures the dust.
            BlockPos below = BlockPos.m_274561_(spot.f_82479_, spot.f_82480_ - 0.5, spot.f_82481_);
            BlockState ground = mob.m_9236_().m_8055_(below);
            if (!ground.m_60795_()) {
                mob.sendParticles(
                    new BlockParticleOption(ParticleTypes.f_123794_, ground),
                    spot.f_82479_,
                    spot.f_82480_ + 0.1,
                    spot.f_82481_,
                    6,
                    0.25,
                    0.15
                );
                // The extra particle appears at i = 0, 3, 6, ... 21, eight of the 24 points.
                if (i % 3 == 0) mob.sendParticles(
                    ParticleTypes.f_123777_,
                    spot.f_82479_,
                    spot.f_82480_ + 0.1,
                    spot.f_82481_,
                    1,
                    0.2,
                    0.02
                );
            }
        }
    }

    private static class LumberingCharge extends EntSkill {

        /**
         * Movement covers elapsed ticks 8 to 45, and tick 46 stops it.
         */
        private static final int CHARGE_START = 8;
        private static final int CHARGE_END = 46;

        /**
         * Fixed on tick 8 and reused for both movement and hit knockback until the next use.
         */
        private Vec3 direction = Vec3.f_82478_;
        private boolean charging;

        LumberingCharge() {
            super("lumbering_charge", 160, 74, 12.0D, 74);
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("lumbering_charge");
            mob.sound(SoundRegistry.ENT_ROAR.get(), 0.75F, mob.randomPitch(0.7F, 0.9F));
            mob.sound(SoundRegistry.ENT_SWING.get(), 0.75F, mob.randomPitch(0.6F, 0.8F));
            // Clears any charging state left from a previous use.
            this.charging = false;
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int elapsed) {
            // Facing follows the target on ticks 0 to 4. It is then left alone until tick 8 locks
            // in the direction.
            if (elapsed < 5) mob.faceTarget(target); // track through the wind-up
            if (elapsed == CHARGE_START) {
                // the charge locks in the current facing
                if (target != null) mob.faceTarget(target);
                this.direction = mob.forward();
                this.charging = true;
            }
            if (this.charging && elapsed >= CHARGE_START && elapsed < CHARGE_END) {
                // The wall check is ignored for ticks 8 to 10. After that, setting f_19862_ stops
                // movement while keeping vertical velocity.
                if (mob.f_19862_ && elapsed > CHARGE_START + 2) {
                    // running into a wall ends the charge
                    this.charging = false;
                    mob.m_20334_(0, mob.m_20184_().f_82480_, 0);
                } else {
                    // Overwriting horizontal velocity every tick holds the speed constant along
                    // the locked direction.
                    mob.m_20334_(direction.f_82479_ * CHARGE_SPEED, mob.m_20184_().f_82480_, direction.f_82481_ * CHARGE_SPEED);
                    if (elapsed % 6 == 0) mob.sound(SoundRegistry.ENT_BRUTE_STEP.get(), 0.5F, 0.85F);
                    if (elapsed % 2 == 0) mob.sendParticles(
                        ParticleTypes.f_123777_,
                        mob.m_20185_(),
                        mob.m_20186_() + 0.1,
                        mob.m_20189_(),
                        2,
                        0.4,
                        0.01
                    );
                }
            }
            // The hit schedule does not check charging, so strikes on ticks 14 to 46 still happen
            // after a wall stop. Knockback uses the locked charge direction.
            if (elapsed >= CHARGE_FIRST_HIT && elapsed < CHARGE_FIRST_HIT + CHARGE_HITS * CHARGE_HIT_INTERVAL && (elapsed - CHARGE_FIRST_HIT) % CHARGE_HIT_INTERVAL == 0) {
                // CHARGE_HITS hits, CHARGE_HIT_INTERVAL ticks apart
                mob.sound(SoundRegistry.ENT_BRUTE_CHARGE_HIT.get(), 0.75F, mob.randomPitch(0.9F, 1.1F));
                for (Player hit : mob.playersInFront(CHARGE_HIT_REACH, CHARGE_HALF_ANGLE))
                    if (mob.strikeIgnoringInvulnerability(hit, 1.0F)) launch(hit, direction, 0.7, 0.2);
            }
            if (elapsed == CHARGE_END) {
                this.charging = false;
                mob.m_20334_(0, mob.m_20184_().f_82480_, 0);
            }
        }

        @Override
        public void stop(EntEntity mob) {
            // Resets charging when the skill stops, matching the reset in start.
            this.charging = false;
        }
    }

}
