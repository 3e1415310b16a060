/*
 * A skunk mob that reacts when a player comes within a configured trigger radius. It roots in
 * place through two stomp warnings, sprays nearby players with potion effects, and then flees from
 * the threat's last position before it cools down. The per-tick step m_8024_ drives a phase
 * machine through enterPhase, which stops navigation, triggers animations on the "action"
 * controller and sets the synced SPRAYING flag. The client tick watches that flag to start a
 * following spray sound. The goals registered in m_8099_ read the phase: the wander and look goals
 * run only while calm, and SkunkFleeGoal paths away from threatPos.
 */
package dorlevia.legendarycreatures.entities;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class SkunkEntity extends AnimatedCreatureEntity implements Enemy
{
    // Encounter cycle is warning1 -> warning2 -> fart -> flee, then back to calm.
    // While calm, a player within trigger radius starts it; being hurt while calm or
    // warning skips ahead to fart.
    public static final int THREAT_CHECK_INTERVAL = 5;
    /**
     * Counted down from the moment FART is entered, including when damage causes it. FART ends on
     * its 15th tick, so the flee sound fires about 25 ticks into FLEE.
     */
    public static final int FLEE_SOUND_DELAY = 40;
    /**
     * Custom entity event id, broadcast from the server tick and handled in m_7822_. That handler
     * returns without calling super, so this id never reaches the superclass.
     */
    public static final byte EVENT_FLEE_SOUND = 73;

    /**
     * Length of the FART phase. Because phaseTicks is incremented before the phase switch, the
     * first tick of a phase reads 1, the spray lands on tick 8, and FLEE begins on tick 15.
     */
    public static final int FART_TICKS = 15;
    public static final int FART_HIT_TICK = 8;
    /**
     * Particle bursts start at the spray and last 30 ticks, so they carry on into the FLEE phase.
     */
    public static final int FART_PARTICLE_TICKS = 30;
    /**
     * FLEE lasts at least 200 ticks and ends only once the skunk is 24 blocks from threatPos.
     * Whatever the distance, it always ends at 400 ticks.
     */
    public static final int FLEE_TICKS = 200;
    public static final int FLEE_MAX_TICKS = 400;
    public static final double FLEE_MIN_DISTANCE = 24.0;
    public static final double FLEE_SPEED = 1.5;
    public static final int FLEE_REPATH_TICKS = 10;
    /**
     * Cooldown used when a warning is aborted; it blocks the calm-phase threat scan until it
     * reaches zero.
     */
    public static final int ABORT_COOLDOWN_TICKS = 100;

    /**
     * m_6153_ removes the body after this many death ticks, so the held death animation has time
     * to play.
     */
    public static final int DEATH_ANIMATION_TICKS = 40;
    public static final int XP_REWARD = 2;

    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");
    private static final RawAnimation STOMP = RawAnimation.begin().thenPlay("stomp");
    private static final RawAnimation STOMP2 = RawAnimation.begin().thenPlay("stomp2");
    private static final RawAnimation FART = RawAnimation.begin().thenPlay("fart");

    public enum Phase
    {
        CALM, WARNING1, WARNING2, FART, FLEE
    }

    /**
     * Synced to clients so they can start the spray sound. It is true only from entering FART
     * until FLEE or CALM is entered.
     */
    private static final EntityDataAccessor<Boolean> SPRAYING =
            SynchedEntityData.m_135353_(SkunkEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Changed only through enterPhase, which also resets phaseTicks to 0.
     */
    private Phase phase = Phase.CALM;
    private int phaseTicks;

    /**
     * Ticks left before the calm scan may trigger again. While it is positive, the wander goal
     * picks spots away from threatPos.
     */
    private int cooldown;

    /**
     * Zero means no flee sound is pending.
     */
    private int fleeSoundTicks;

    private int sprayParticleTicks;
    /**
     * Client-side edge detector, so the spray sound starts once each time SPRAYING turns true.
     */
    private boolean playingSpraySound;
    @Nullable
    private Player threat;
    @Nullable
    private Vec3 threatPos;

    public SkunkEntity(EntityType<? extends PathfinderMob> entityType, Level world)
    {
        super(entityType, world);
        this.f_21364_ = XP_REWARD;
    }

    public static AttributeSupplier.Builder setCustomAttributes()
    {
        // Starts from the base mob attributes and overrides six values.
        AttributeSupplier.Builder b = Mob.m_21552_();
        b.m_22268_(Attributes.f_22276_, 8);
        b.m_22268_(Attributes.f_22279_, 0.25);
        b.m_22268_(Attributes.f_22284_, 0);
        b.m_22268_(Attributes.f_22281_, 0);
        b.m_22268_(Attributes.f_22277_, 16);
        b.m_22268_(Attributes.f_22278_, 0);
        return b;
    }

    @Override
    protected void m_8097_()
    {
        super.m_8097_();
        // Registers SPRAYING with a false default; this must happen before isSpraying or
        // setSpraying reads or writes it.
        this.f_19804_.m_135372_(SPRAYING, false);
    }

    public boolean isSpraying()
    {
        return this.f_19804_.m_135370_(SPRAYING);
    }

    private void setSpraying(boolean spraying)
    {
        // Skips the write when the value is unchanged.
        if (spraying != this.isSpraying())
        {
            this.f_19804_.m_135381_(SPRAYING, spraying);
        }
    }

    public Phase getPhase()
    {
        return this.phase;
    }

    public boolean isCalm()
    {
        return this.phase == Phase.CALM;
    }

    public boolean isFleeing()
    {
        return this.phase == Phase.FLEE;
    }

    // The calm-only goals sit out whenever the skunk is provoked, and
    // SkunkFleeGoal only runs in the FLEE phase.
    @Override
    protected void m_8099_()
    {
        super.m_8099_();

        // Lower numbers take precedence. The flee goal at 2 outranks the calm-only wander and look
        // goals.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SkunkFleeGoal(this));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1)
        {
            @Override
            public boolean m_8036_()
            {
                return SkunkEntity.this.isCalm() && super.m_8036_();
            }

            @Override
            public boolean m_8045_()
            {
                return SkunkEntity.this.isCalm() && super.m_8045_();
            }

            // While cooling down, wander away from the remembered threat.
            @Override
            @Nullable
            protected Vec3 m_7037_()
            {
                Vec3 avoid = SkunkEntity.this.threatPos;
                if (avoid != null && SkunkEntity.this.cooldown > 0)
                {
                    // Random position up to 10 blocks horizontally and 7 vertically, chosen away
                    // from the avoid point. It can be null.
                    return DefaultRandomPos.m_148407_(this.f_25725_, 10, 7, avoid);
                }
                return super.m_7037_();
            }
        });
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F)
        {
            @Override
            public boolean m_8036_()
            {
                return SkunkEntity.this.isCalm() && super.m_8036_();
            }

            @Override
            public boolean m_8045_()
            {
                return SkunkEntity.this.isCalm() && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this)
        {
            @Override
            public boolean m_8036_()
            {
                return SkunkEntity.this.isCalm() && super.m_8036_();
            }
        });
    }

    @Nullable
    private Player findThreat(double radius)
    {
        // Nearest player within the radius who passes the EntitySelector filter and is alive, or
        // null if there is none.
        return this.m_9236_().m_5788_(this.m_20185_(), this.m_20186_(), this.m_20189_(), radius,
                entity -> EntitySelector.f_20406_.test(entity) && entity.m_6084_());
    }

    /**
     * Sets the phase, resets the phase clock, and runs one-shot side effects for the new phase. It
     * is called from the tick, from calmDown and from m_6469_.
     */
    private void enterPhase(Phase next)
    {
        this.phase = next;
        this.phaseTicks = 0;
        switch (next)
        {
            case WARNING1 ->
            {
                this.m_21573_().m_26573_();
                this.triggerAnim("action", "stomp");
                this.m_5496_(SoundRegistry.SKUNK_STOMP.get(), 1, 1);
            }
            case WARNING2 ->
            {
                this.triggerAnim("action", "stomp2");
                this.m_5496_(SoundRegistry.SKUNK_STOMP2.get(), 1, 1);
            }
            case FART ->
            {
                this.m_21573_().m_26573_();
                this.triggerAnim("action", "fart");
                this.setSpraying(true);
                // Arming the flee sound here means it also plays when FART is entered from damage.
                this.fleeSoundTicks = FLEE_SOUND_DELAY;
            }
            case FLEE ->
            {
                this.m_21573_().m_26573_();
                this.setSpraying(false);
                // Keeps the position set by spray(). The fallback covers FLEE being reached
                // without a spray.
                if (this.threatPos == null)
                {
                    this.threatPos = this.threat != null ? this.threat.m_20182_() : this.m_20182_();
                }
            }
            case CALM ->
            {
                // Only the threat is cleared. threatPos stays so the cooldown wander can keep
                // avoiding it.
                this.threat = null;
                this.setSpraying(false);
            }
        }
    }

    private void calmDown(int cooldownTicks)
    {
        // Cooldown is set before CALM is entered, so the next CALM tick already sees it.
        this.cooldown = cooldownTicks;
        this.enterPhase(Phase.CALM);
    }

    @Nullable
    public Vec3 getThreatPos()
    {
        return this.threatPos;
    }

    @Override
    protected void m_8024_()
    {
        super.m_8024_();

        // Cooldown counts down in every phase, not only in CALM.
        if (this.cooldown > 0)
        {
            this.cooldown--;
        }
        // The pre-decrement fires the event once, on the tick the count reaches zero.
        if (this.fleeSoundTicks > 0 && --this.fleeSoundTicks == 0)
        {
            this.m_9236_().m_7605_(this, EVENT_FLEE_SOUND);
        }

        // A phase entered inside the switch below starts at 0 and reads 1 on its next tick.
        this.phaseTicks++;

        if (this.sprayParticleTicks > 0)
        {
            this.sprayParticleTicks--;
            this.sprayParticles();
        }

        switch (this.phase)
        {
            case WARNING1, WARNING2 ->
            {
                this.holdStill();
                // Each warning waits skunkWarningTicks and then rechecks the radius. WARNING1 goes
                // to WARNING2, then WARNING2 goes to FART, so a staying player sits through two
                // full warning periods before the spray.
                if (this.phaseTicks >= Config.Baked.skunkWarningTicks)
                {
                    Player player = this.findThreat(Config.Baked.skunkTriggerRadius);
                    if (player == null)
                    {
                        // Threat left the trigger radius before full provocation — stand down.
                        this.calmDown(ABORT_COOLDOWN_TICKS);
                    }
                    else
                    {
                        this.threat = player;
                        this.enterPhase(this.phase == Phase.WARNING1 ? Phase.WARNING2 : Phase.FART);
                    }
                }
            }
            case FART ->
            {
                this.holdStill();
                // An equality test, so spray() runs exactly once per FART phase.
                if (this.phaseTicks == FART_HIT_TICK)
                {
                    this.spray();
                }
                if (this.phaseTicks >= FART_TICKS)
                {
                    this.enterPhase(Phase.FLEE);
                }
            }
            case FLEE ->
            {
                // The position is tracked only while the threat is alive and in the same level;
                // otherwise the last known point stays.
                if (this.threat != null && this.threat.m_6084_() && this.threat.m_9236_() == this.m_9236_())
                {
                    this.threatPos = this.threat.m_20182_();
                }
                // Keep fleeing for the minimum stretch AND until that position is clearly far
                // (or until the maximum flee time has passed).
                boolean farEnough = this.threatPos == null
                        || this.m_20238_(this.threatPos) >= FLEE_MIN_DISTANCE * FLEE_MIN_DISTANCE;
                // For example, at tick 200 with the point 30 blocks away, 900 >= 576 and the skunk
                // calms. At 10 blocks (100 < 576) it keeps fleeing until it gets far enough or
                // reaches tick 400.
                if ((this.phaseTicks >= FLEE_TICKS && farEnough) || this.phaseTicks >= FLEE_MAX_TICKS)
                {
                    this.calmDown(Config.Baked.skunkCalmCooldown);
                }
            }
            case CALM ->
            {
                // Only scan for players every few ticks, and not while cooling down.
                if (this.cooldown == 0 && this.f_19797_ % THREAT_CHECK_INTERVAL == 0)
                {
                    // Clearing is safe here because cooldown is already 0, and the wander goal
                    // only uses threatPos while cooldown is positive.
                    this.threatPos = null;
                    Player player = this.findThreat(Config.Baked.skunkTriggerRadius);
                    if (player != null)
                    {
                        this.threat = player;
                        this.enterPhase(Phase.WARNING1);
                    }
                }
            }
        }
    }

    /** Rooted in place for the whole stomp/fart sequence, facing whatever provoked it. */
    private void holdStill()
    {
        // Navigation is stopped every tick, because any path started during the sequence would
        // otherwise move the skunk.
        this.m_21573_().m_26573_();
        if (this.threat != null && this.threat.m_6084_())
        {
            this.m_7618_(EntityAnchorArgument.Anchor.EYES, this.threat.m_20182_());
            // Body and head rotation are set to the new yaw so the whole model faces the threat.
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();
        }
    }

    private void spray()
    {
        // Recording the threat's position at the moment of spraying gives the flee goal its
        // starting point.
        this.threatPos = this.threat != null ? this.threat.m_20182_() : this.m_20182_();
        this.sprayParticleTicks = FART_PARTICLE_TICKS;

        double radius = Config.Baked.skunkSprayRadius;
        // The box is only a broad search. The squared-distance check below keeps the area
        // spherical: with radius 4, a player offset (4, 4, 4) is inside the box, but 48 > 16
        // excludes them.
        AABB area = this.m_20191_().m_82400_(radius);
        List<Player> players = this.m_9236_().m_6443_(Player.class, area,
                candidate -> EntitySelector.f_20406_.test(candidate) && candidate.m_6084_()
                        && candidate.m_20280_(this) <= radius * radius);
        for (Player player : players)
        {
            // A duration of zero or less turns that effect off; the effects are configured
            // separately.
            if (Config.Baked.skunkHungerDuration > 0)
            {
                player.m_147207_(new MobEffectInstance(MobEffects.f_19612_,
                        Config.Baked.skunkHungerDuration, Config.Baked.skunkHungerAmplifier), this);
            }
            if (Config.Baked.skunkNauseaDuration > 0)
            {
                player.m_147207_(new MobEffectInstance(MobEffects.f_19604_,
                        Config.Baked.skunkNauseaDuration, 0), this);
            }
        }
    }

    private void sprayParticles()
    {
        // Runs only on the server level, which sends the particles to clients.
        if (!(this.m_9236_() instanceof ServerLevel level))
            return;

        // The body yaw direction scaled by -0.6 gives a point 0.6 blocks behind the skunk, where
        // the small burst is spawned.
        Vec3 back = Vec3.m_82498_(0, this.f_20883_).m_82490_(-0.6D);
        double x = this.m_20185_() + back.f_82479_;
        double y = this.m_20186_() + 0.3D;
        double z = this.m_20189_() + back.f_82481_;
        level.m_8767_(ParticleTypes.f_123763_, x, y, z, 3, 0.3D, 0.2D, 0.3D, 0.02D);
        // Every fourth tick adds a wider cloud whose horizontal spread is 40% of the spray radius;
        // a radius of 5 gives a spread of 2.
        if (this.sprayParticleTicks % 4 == 0)
        {
            level.m_8767_(ParticleTypes.f_123763_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(),
                    4, Config.Baked.skunkSprayRadius * 0.4D, 0.4D, Config.Baked.skunkSprayRadius * 0.4D, 0.0D);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount)
    {
        boolean hurt = super.m_6469_(source, amount);
        // The skunk reacts only to damage that landed, on the server, while alive and before the
        // spray. Hits during FART or FLEE change nothing.
        if (hurt && !this.m_9236_().f_46443_ && this.m_6084_()
                && (this.phase == Phase.CALM || this.phase == Phase.WARNING1 || this.phase == Phase.WARNING2))
        {
            // Damage not caused by a player leaves any earlier threat in place.
            if (source.m_7639_() instanceof Player player)
            {
                this.threat = player;
            }
            // Hurt before spraying: skip straight to the spray.
            this.enterPhase(Phase.FART);
        }
        return hurt;
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();

        if (this.m_9236_().f_46443_)
        {
            // Starts the sound on the rising edge of SPRAYING and re-arms on the falling edge.
            if (this.isSpraying() && !this.playingSpraySound)
            {
                this.playingSpraySound = true;
                SkunkSounds.playFollowing(SoundRegistry.SKUNK_FART.get(), this, 1.0F, 1.0F);
            }
            else if (!this.isSpraying() && this.playingSpraySound)
            {
                this.playingSpraySound = false;
            }
        }
    }

    @Override
    protected void m_6153_()
    {
        ++this.f_20919_;
        // After 40 death ticks, the server broadcasts event 60 and removes the entity once. The
        // removed check prevents a repeat.
        if (this.f_20919_ >= DEATH_ANIMATION_TICKS && !this.m_9236_().m_5776_() && !this.m_213877_())
        {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void m_7380_(CompoundTag compound)
    {
        super.m_7380_(compound);
        // Only the cooldown is persisted; the phase and timers restart from their field defaults
        // on load.
        compound.m_128405_("Cooldown", cooldown);
    }

    @Override
    public void m_7378_(CompoundTag compound)
    {
        super.m_7378_(compound);
        // A missing tag reads as 0, so no cooldown is applied.
        cooldown = compound.m_128451_("Cooldown");
    }

    @Override
    public <E extends GeoAnimatable> PlayState movementPredicate(AnimationState<E> event)
    {
        // During the first two ticks the transition is 0, so a newly ticking skunk starts its
        // movement animation without blending.
        event.getController().setTransitionLength(this.f_19797_ < 2 ? 0 : 4);
        return super.movementPredicate(event);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
    {
        controllers.add(new AnimationController<>(this, "Movement", 4, this::movementPredicate));
        // The handler always returns STOP, so this controller plays only animations triggered by
        // name from enterPhase. Those names must match the ones registered here.
        controllers.add(new AnimationController<>(this, "action", 2, state -> PlayState.STOP)
                .triggerableAnim("stomp", STOMP)
                .triggerableAnim("stomp2", STOMP2)
                .triggerableAnim("fart", FART));
    }

    @Override
    public RawAnimation getDeathAnimation()
    {
        return DEATH;
    }

    @Override
    protected SoundEvent m_7515_()
    {
        // Returning null keeps the skunk silent whenever it is not calm.
        return this.isCalm() ? SoundRegistry.SKUNK_IDLE.get() : null;
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSourceIn)
    {
        // There is no hurt sound once the skunk is dying, so the death sound plays alone.
        return this.m_21224_() ? null : SoundRegistry.SKUNK_HURT.get();
    }

    @Override
    public void m_7822_(byte id)
    {
        if (id == EVENT_FLEE_SOUND)
        {
            // The alive check stops the flee sound from starting on a skunk that has died.
            if (this.m_6084_())
            {
                SkunkSounds.playFollowing(SoundRegistry.SKUNK_FLEE.get(), this, 1.0F, 1.0F);
            }
            return;
        }
        super.m_7822_(id);
    }

    @Override
    protected SoundEvent m_5592_()
    {
        return SoundRegistry.SKUNK_DEATH.get();
    }

    /**
     * Moves the skunk away from threatPos during FLEE. Its MOVE and LOOK flags keep other goals
     * that use those flags from running alongside it.
     */
    private static class SkunkFleeGoal extends Goal
    {
        private final SkunkEntity skunk;
        private int repathTicks;

        SkunkFleeGoal(SkunkEntity skunk)
        {
            this.skunk = skunk;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_()
        {
            // Starting needs threatPos, but continuing checks only the phase, so the goal stops as
            // soon as the skunk leaves FLEE.
            return this.skunk.isFleeing() && this.skunk.getThreatPos() != null;
        }

        @Override
        public boolean m_8045_()
        {
            return this.skunk.isFleeing();
        }

        @Override
        public void m_8056_()
        {
            this.repathTicks = 0;
            this.repath();
        }

        @Override
        public void m_8041_()
        {
            // Clears the flee path so it does not carry over into CALM.
            this.skunk.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_()
        {
            // Repath on a timer, or when the current path is done.
            if (--this.repathTicks <= 0 || this.skunk.m_21573_().m_26571_())
            {
                this.repath();
            }
        }

        private void repath()
        {
            this.repathTicks = FLEE_REPATH_TICKS;
            Vec3 avoid = this.skunk.getThreatPos();
            if (avoid == null)
                return;

            Vec3 target = DefaultRandomPos.m_148407_(this.skunk, 16, 7, avoid);
            // A candidate closer to the threat point than the skunk already is gets dropped, and
            // the current path is kept. For example, with the skunk 10 blocks away, a target 8
            // blocks away is rejected.
            if (target == null || avoid.m_82557_(target) < avoid.m_82557_(this.skunk.m_20182_()))
                return;

            // Moves at 1.5 times the base speed.
            this.skunk.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, FLEE_SPEED);
        }
    }
}
