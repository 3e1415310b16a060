/*
 * A timed root trap driven by an int state. It stays in state 0 until f_19797_ reaches the arm
 * delay, waits in STATE_IDLE for TELEGRAPH_TICKS, then runs a single scan that either springs it
 * into STATE_SPRUNG or retracts it into STATE_REMOVING. While sprung it pulls recorded victims
 * back onto its position, and two accepted player hits break it, clear ROOT from the victims and
 * retract it. The arm delay and owner id are copied into synced entity data so the f_46443_ branch
 * can time the thrown-branch and ground particles.
 */
package dorlevia.legendarycreatures.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.particles.GroundFountain;
import dorlevia.legendarycreatures.particles.ScaledParticles;
import dorlevia.legendarycreatures.registry.EffectRegistry;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Root trap: after its arm delay it rises, roots and damages grounded players standing on it,
 * holds them in place, and can be broken by players striking it.
 */
public class EntRootTrapEntity extends EntVfxEntity {
    public static final int STATE_IDLE = 1;
    public static final int STATE_SPRUNG = 2;
    public static final int STATE_REMOVING = 3;

    public static final int TELEGRAPH_TICKS = 20;
    public static final int HITS_TO_BREAK = 2;
    public static final int THROW_BRANCHES = 2;
    public static final int THROW_MIN_TICKS = 4;
    public static final int THROW_MAX_TICKS = 22;
    public static final int THROW_EXTRA_LIFETIME = 6;
    public static final double THROW_SPREAD = 0.5;
    public static final double THROW_HAND_HEIGHT = 0.8;
    /**
     * Synced copy of armDelay; tickThrowParticles reads this instead of the field, which only the
     * owner constructor sets.
     */
    private static final EntityDataAccessor<Integer> ARM_DELAY =
            SynchedEntityData.m_135353_(EntRootTrapEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the owner's m_19879_ value, defaulting to -1; tickThrowParticles resolves it through
     * m_6815_ to find where thrown branches start.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(EntRootTrapEntity.class, EntityDataSerializers.f_135028_);

    public static final double HOLD_SLACK = 0.3;
    public static final int RISE_BURST_CHUNKS = 12;
    public static final int RISE_BURST_DUST = 2;
    public static final int RISE_SPURT_CHUNKS = 3;
    public static final int RISE_SPURT_INTERVAL = 6;
    public static final double RISE_MIN_RISE = 0.15;
    public static final double RISE_MAX_RISE = 0.4;
    public static final double RISE_RADIUS = 0.6;
    public static final float PICK_RADIUS = 0.1f;

    public static final int REMOVE_TICKS = 25;
    public static final int SPRUNG_TICKS = 63;
    public static final int ROOT_TICKS = 60;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SPRING = RawAnimation.begin().thenPlayAndHold("skill");
    private static final RawAnimation REMOVE = RawAnimation.begin().thenPlayAndHold("remove");

    /**
     * The state 0 case compares f_19797_ to this directly, because the constructor calls
     * setState(0) rather than changeState, which leaves stateSince at 0.
     */
    private int armDelay;
    /**
     * f_19797_ at the last changeState; the IDLE, SPRUNG and REMOVING timings all count from it.
     */
    private int stateSince;
    /**
     * Counts accepted strikes and is never reset; STATE_SPRUNG is entered at most once, since no
     * branch returns to STATE_IDLE.
     */
    private int hits;
    /**
     * Counts tickGroundParticles passes spent in STATE_IDLE and drives the burst-then-spurt
     * schedule.
     */
    private int riseTicks;
    /**
     * Set as soon as the throw window opens, so the throw is decided only once.
     */
    private boolean thrown;
    /**
     * When true, the grow sound plays on arming and the roots sound plays 6 ticks into
     * STATE_REMOVING.
     */
    private boolean rowSound;
    public void setRowSound(boolean on) { this.rowSound = on; }

    /**
     * UUIDs of the players rooted when the trap sprang; cleared when it breaks.
     */
    private final List<UUID> victims = new ArrayList<>();

    public EntRootTrapEntity(EntityType<? extends EntRootTrapEntity> type, Level level) {
        super(type, level);
    }

    public EntRootTrapEntity(Level level, LivingEntity owner, Vec3 pos, int armDelay,
                             float damage) {
        this(EntityTypeRegistry.ENT_ROOT_TRAP.get(), level);
        setOwner(owner);
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        m_146922_(level.m_213780_().m_188501_() * 360f);
        this.armDelay = armDelay;
        this.damage = damage;
        f_19804_.m_135381_(ARM_DELAY, armDelay);
        f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        setState(0);  // waiting for the arm delay
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            tickThrowParticles();
            tickGroundParticles();
            return;
        }

        int age = f_19797_;
        switch (getState()) {
            case 0 -> {
                // With an armDelay of 10, the trap switches to STATE_IDLE at age 10 and the scan
                // below runs at age 30.
                if (age >= armDelay) {
                    changeState(STATE_IDLE);
                    if (rowSound) {
                        m_5496_(SoundRegistry.ENT_ROOT_TRAP_GROW.get(),
                                0.8f, 0.9f + f_19796_.m_188501_() * 0.2f);
                    }
                }
            }
            case STATE_IDLE -> {
                // The scan runs on exactly one pass, because the state leaves STATE_IDLE right
                // after it whether or not anyone was caught; a player who steps on later is never
                // taken.
                if (age - stateSince < TELEGRAPH_TICKS) {
                    break;
                }
                // The box is computed once before the loop, so moving the trap onto the first
                // victim does not change who is scanned. Players with m_20096_() false, or who
                // already carry ROOT, are skipped.
                for (Player player : playersIn(
                        m_20191_().m_82377_(0.3, 0.5, 0.3))) {
                    if (!player.m_20096_() || player.m_21023_(EffectRegistry.ROOT.get())) {
                        continue;
                    }
                    // holdVictims pulls a victim only while ROOT is present, so these ROOT_TICKS
                    // limit the hold separately from SPRUNG_TICKS.
                    player.m_7292_(new MobEffectInstance(EffectRegistry.ROOT.get(),
                            ROOT_TICKS, 0, false, true));
                    player.m_6469_(ownerDamage(), damage);
                    // the first victim anchors the trap at their position
                    if (victims.isEmpty()) {
                        m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                    }
                    victims.add(player.m_20148_());
                }
                // If nobody was caught, the trap retracts without the snap sound.
                if (victims.isEmpty()) {
                    changeState(STATE_REMOVING);
                    break;
                }
                m_5496_(SoundRegistry.ENT_ROOT_TRAP_SNAP.get(),
                        1.0f, 0.95f + f_19796_.m_188501_() * 0.1f);
                changeState(STATE_SPRUNG);
            }
            case STATE_SPRUNG -> {
                holdVictims();
                // The roots sound plays 51 ticks into STATE_SPRUNG, 12 ticks before SPRUNG_TICKS
                // triggers m_146870_.
                if (age - stateSince == 51) {
                    m_5496_(SoundRegistry.ENT_ROOTS.get(), 0.9f, 0.7f);
                }
                if (age - stateSince >= SPRUNG_TICKS) {
                    m_146870_();
                }
            }
            case STATE_REMOVING -> {
                if (rowSound && age - stateSince == 6) {
                    m_5496_(SoundRegistry.ENT_ROOTS.get(), 0.9f, 0.7f);
                }
                if (age - stateSince >= REMOVE_TICKS) {
                    m_146870_();
                }
            }
            default -> m_146870_();
        }

        // A cap that applies in every state, including unknown ones: 400 ticks past the arm delay.
        if (age > armDelay + 400) {
            m_146870_();
        }
    }

    /**
     * Victims that m_46003_ cannot find, that fail m_6084_ or that lack ROOT are left alone. The
     * rest are moved back with m_6021_ when more than HOLD_SLACK off; for example, dx = dz = 0.25
     * gives 0.125 > 0.09, so that victim is moved back even though each axis is within 0.3.
     */
    private void holdVictims() {
        for (UUID id : victims) {
            Player victim = m_9236_().m_46003_(id);
            if (victim == null || !victim.m_6084_()
                    || !victim.m_21023_(EffectRegistry.ROOT.get())) {
                continue;
            }
            double dx = victim.m_20185_() - m_20185_(), dz = victim.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > HOLD_SLACK * HOLD_SLACK
                    || Math.abs(victim.m_20186_() - m_20186_()) > HOLD_SLACK) {
                victim.m_6021_(m_20185_(), m_20186_(), m_20189_());
            }
        }
    }

    /**
     * True only while sprung and listing this player; a break both clears the list and leaves
     * STATE_SPRUNG.
     */
    public boolean holds(Player player) {
        return getState() == STATE_SPRUNG && victims.contains(player.m_20148_());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults until the constructor sets them: an arm delay of 0 and an owner id of -1.
        f_19804_.m_135372_(ARM_DELAY, 0);
        f_19804_.m_135372_(OWNER_ID, -1);
    }

    /**
     * With a synced arm delay of 30, the window first opens at age 8, where ticks = 22. Two
     * branches are then lobbed from 0.8 of the owner's height to random points within ±0.25 of the
     * trap and 0.1 up, over 22 ticks, so they land as the trap arms.
     */
    private void tickThrowParticles() {
        if (thrown) {
            return;
        }

        int ticks = f_19804_.m_135370_(ARM_DELAY) - f_19797_;
        if (ticks > THROW_MAX_TICKS) {
            return;
        }
        // Marked before the skip checks, so a skipped throw is never retried. If ticks is already
        // below THROW_MIN_TICKS, the state is no longer 0, or the owner id resolves to nothing, no
        // branch is drawn.
        thrown = true;

        Entity thrower = m_9236_().m_6815_(f_19804_.m_135370_(OWNER_ID));
        if (getState() != 0 || ticks < THROW_MIN_TICKS || thrower == null) {
            return;
        }
        Vec3 hand = thrower.m_20182_().m_82520_(0, thrower.m_20206_() * THROW_HAND_HEIGHT, 0);
        for (int i = 0; i < THROW_BRANCHES; i++) {
            Vec3 to = m_20182_().m_82520_(
                    (f_19796_.m_188500_() - 0.5) * THROW_SPREAD, 0.1,
                    (f_19796_.m_188500_() - 0.5) * THROW_SPREAD);
            ScaledParticles.lob(ParticleTypeRegistry.ENT_BRANCH.get(), hand, to, ticks,
                    THROW_BRANCHES * 3);
        }
    }

    private void tickGroundParticles() {
        if (getState() != STATE_IDLE) {
            return;
        }

        // A full burst of 12 chunks and 2 dust on the first idle pass, then 3-chunk spurts at
        // riseTicks 6, 12 and 18; nothing is drawn after TELEGRAPH_TICKS, which matches the wait
        // before the scan.
        if (riseTicks == 0) {
            GroundFountain.burst(this, RISE_BURST_CHUNKS, RISE_BURST_DUST,
                    RISE_MIN_RISE, RISE_MAX_RISE, RISE_RADIUS);
        } else if (riseTicks < TELEGRAPH_TICKS && riseTicks % RISE_SPURT_INTERVAL == 0) {
            GroundFountain.burst(this, RISE_SPURT_CHUNKS, 0,
                    RISE_MIN_RISE, RISE_MAX_RISE, RISE_RADIUS);
        }
        riseTicks++;
    }

    @Override
    public boolean m_6087_() {
        // Only a sprung trap that is not yet m_213877_() reports true.
        return getState() == STATE_SPRUNG && !m_213877_();
    }

    @Override
    public float m_6143_() {
        return PICK_RADIUS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A strike is accepted only when its m_7639_ is a Player, the trap is sprung, the call is
        // outside the f_46443_ branch and m_213877_() is false.
        if (m_9236_().f_46443_ || m_213877_() || getState() != STATE_SPRUNG
                || !(source.m_7639_() instanceof Player)) {
            return false;
        }

        m_5496_(SoundRegistry.ENT_WOOD_CRACK.get(),
                0.9f, 0.9f + f_19796_.m_188501_() * 0.2f);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123749_, m_20185_(), m_20186_() + 0.4, m_20189_(), 6,
                    0.3, 0.2, 0.3, 0.0);
        }
        // With HITS_TO_BREAK at 2, the first accepted hit only cracks the trap (sound and 6
        // particles) and returns true, and the second breaks it.
        if (++hits < HITS_TO_BREAK) {
            return true;
        }
        // breaking the trap frees its victims
        for (UUID id : victims) {
            Player victim = m_9236_().m_46003_(id);
            if (victim != null) {
                victim.m_21195_(EffectRegistry.ROOT.get());
            }
        }
        victims.clear();
        m_5496_(SoundRegistry.ENT_ROOT_TRAP_BREAK.get(),
                1.0f, 0.95f + f_19796_.m_188501_() * 0.1f);
        changeState(STATE_REMOVING);
        return true;
    }

    /**
     * Every state change after construction goes through here, so stateSince always matches the
     * current state.
     */
    private void changeState(int nextState) {
        setState(nextState);
        stateSince = f_19797_;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // State 0 returns PlayState.STOP, so nothing animates before arming; IDLE loops, while the
        // two later states play once and hold.
        controllers.add(new AnimationController<>(this, "main", 0, state -> {
            return switch (getState()) {
                case STATE_IDLE -> state.setAndContinue(IDLE);
                case STATE_SPRUNG -> state.setAndContinue(SPRING);
                case STATE_REMOVING -> state.setAndContinue(REMOVE);
                default -> PlayState.STOP;
            };
        }));
    }
}
