package dorlevia.legendarycreatures.entities;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

import dorlevia.legendarycreatures.api.ModDamageTypes;
import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.particles.GroundFountain;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;
import dorlevia.legendarycreatures.util.DamageSourceUtil;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Shared base for the Ent family: GeckoLib movement, action and death
 * controllers, a cooldown-based combat skill system, a one-hit shield,
 * summon lifetime handling and small helpers used by ent skills.
 * Subclasses supply their combat move goal, action animations and death
 * length.
 */
public abstract class EntEntity extends AnimatedCreatureEntity implements Enemy {

    public static final int SKILL_CHECK_INTERVAL = 10;
    public static final int AMBIENT_SOUND_INTERVAL = 300;

    private static final EntityDataAccessor<Boolean> SHIELDED = SynchedEntityData.m_135353_(EntEntity.class, EntityDataSerializers.f_135035_);
    // True while the summon-spawn animation plays; the ent is held in place meanwhile.
    private static final EntityDataAccessor<Boolean> SUMMON_SPAWNING = SynchedEntityData.m_135353_(EntEntity.class, EntityDataSerializers.f_135035_);
    /** Summoned ents are killed after this long (2 min). */
    public static final int SUMMON_LIFETIME_TICKS = 20 * 120;
    /** Initial ground burst: chunks and dust puffs, plus the rise range. */
    public static final int SUMMON_BURST_CHUNKS = 45;
    public static final int SUMMON_BURST_DUST = 8;
    public static final double SUMMON_BURST_MIN_RISE = 0.3;
    public static final double SUMMON_BURST_MAX_RISE = 0.6;
    /** Slow trickle running for the rest of the spawn-raise animation. */
    public static final int SUMMON_SPURT_CHUNKS = 4;
    public static final double SUMMON_SPURT_MIN_RISE = 0.15;
    public static final double SUMMON_SPURT_MAX_RISE = 0.4;

    /** Shield particles: combat-FX variant, emission interval and orbit margin. */
    public static final int SHIELD_FX = 9;
    public static final int SHIELD_FX_INTERVAL = 5;
    public static final double SHIELD_FX_MARGIN = 0.25;
    protected static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation SUMMON_SPAWN = RawAnimation.begin().thenPlayAndHold("spawn");

    protected final List<EntSkill> skills = new ArrayList<>();
    /**
     * Keyed by EntSkill instance and held only in memory. Skill cooldowns and the global cooldown
     * are not written to NBT, so they restart after a reload.
     */
    private final Map<EntSkill, Long> skillReadyAt = new HashMap<>();

    @Nullable private EntSkill activeSkill;
    // The last started skill, so selection can avoid repeating it when there's
    // an alternative.
    private EntSkill lastSkill;
    private int skillTick;
    @Nullable private LivingEntity skillTarget;
    private long globalCooldownUntil;

    // Summon lifetime: ticks up server-side; past SUMMON_LIFETIME_TICKS the ent
    // is killed so summons don't litter the world.
    private boolean summoned;
    private int summonedTicks;

    // Ticks left of the summon-spawn animation (server).
    private int summonSpawnTicks;
    // Whether the one-shot ground burst has already played on this client.
    private boolean summonBurstDone;

    // Server->client event: the shield breaking on a hit.
    public static final byte EVENT_SHIELD_BREAK = 67;
    // Server->client event: a skill cut short by damage.
    public static final byte EVENT_SKILL_INTERRUPT = 68;
    // Server->client event: a hit from a living attacker.
    public static final byte EVENT_MELEE_HIT = 72;
    public static final int MELEE_HIT_BRANCHES = 2;
    public static final int MELEE_HIT_CHUNKS = 3;

    // Shield-break burst: shards first, the rest sparks.
    public static final int SHIELD_BREAK_SHARDS = 18;
    public static final int SHIELD_BREAK_SPARKS = 30;

    protected EntEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(SHIELDED, false);
        f_19804_.m_135372_(SUMMON_SPAWNING, false);
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        // Only the shield and summon state are saved. The running skill and the spawn hold are
        // not.
        nbt.m_128379_("shielded", isShielded());
        nbt.m_128379_("summoned", summoned);
        nbt.m_128405_("summonedTicks", summonedTicks);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        setShielded(nbt.m_128471_("shielded"));
        summoned = nbt.m_128471_("summoned");
        summonedTicks = nbt.m_128451_("summonedTicks");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Summon lifetime countdown (server). At expiry the ent is killed.
        if (!m_9236_().f_46443_ && summoned && m_6084_() && ++summonedTicks >= SUMMON_LIFETIME_TICKS) {
            m_6074_();
        }

        // The spawn countdown and SUMMON_SPAWNING are not saved. After a reload the flag starts
        // false, so the hold does not resume.
        if (!m_9236_().f_46443_ && isSummonSpawning() && --summonSpawnTicks <= 0)
            f_19804_.m_135381_(SUMMON_SPAWNING, false);

        // Summon spawn — on the client (cosmetic): once when the raise animation
        // starts, burst wood chunks + dust from the surrounding ground, then keep it
        // dusty until it lifts clear.
        if (m_9236_().f_46443_ && isSummonSpawning()) {
            // The burst radius is 0.6 of the ent's width.
            double radius = m_20205_() * 0.6;
            // The flag is never reset, so the full burst plays once per client instance. Every
            // later spawning tick emits the smaller trickle instead.
            if (!summonBurstDone) {
                summonBurstDone = true;
                GroundFountain.burst(this, SUMMON_BURST_CHUNKS, SUMMON_BURST_DUST, SUMMON_BURST_MIN_RISE, SUMMON_BURST_MAX_RISE, radius);
            } else {
                GroundFountain.burst(this, SUMMON_SPURT_CHUNKS, 0, SUMMON_SPURT_MIN_RISE, SUMMON_SPURT_MAX_RISE, radius);
            }
        }

        // Shield — combat motes around the ent at a random angle and height.
        // Client-only, throttled.
        if (m_9236_().f_46443_ && isShielded() && m_6084_() && f_19797_ % SHIELD_FX_INTERVAL == 0) {
            double angle = m_217043_().m_188500_() * Math.PI * 2;
            // The orbit sits 0.25 beyond the ent's half width, at a height of 15% to 90% of its
            // height.
            double range = m_20205_() * 0.5 + SHIELD_FX_MARGIN;
            double y = m_20206_() * (0.15 + m_217043_().m_188500_() * 0.75);
            m_9236_().m_7106_(ParticleTypeRegistry.combatFx(SHIELD_FX),
                    m_20185_() + Math.cos(angle) * range, m_20186_() + y, m_20189_() + Math.sin(angle) * range,
                    0, 0, 0);
        }
    }

    /** Whether this ent was summoned; summoned ents are killed after
     *  SUMMON_LIFETIME_TICKS. */
    public boolean isSummoned() {
        return summoned;
    }

    public void setSummoned(boolean summoned) {
        this.summoned = summoned;
        // With the default summonAnimationTicks of 0, a summoned ent skips the hold and can act at
        // once.
        if (summoned && summonAnimationTicks() > 0) {
            // Hold in place and play the raise-out before it starts chasing.
            summonSpawnTicks = summonAnimationTicks();
            f_19804_.m_135381_(SUMMON_SPAWNING, true);
        }
    }

    public boolean isSummonSpawning() {
        return f_19804_.m_135370_(SUMMON_SPAWNING);
    }

    /** Length (ticks) of this ent's summon raise-out animation; 0 disables the spawn-in (default). */
    protected int summonAnimationTicks() {
        return 0;
    }

    /** Reaction-animation slots this ent should register (each a short one-shot
     *  played on its own controller via {@code triggerAnim}). Default none.
     *  The slot and the animation share the same name. */
    protected String[] getReactionAnimations() {
        return new String[0];
    }

    /** Plays when a hit connects. Default: the "hurt" slot (if the ent uses one);
     *  override to pick a random reaction ({@code triggerAnim(reaction, reaction)}). */
    protected void playHurtAnimation(DamageSource source) {
        if (hasHurtAnimation()) triggerAnim("hurt", "hurt");
    }

    // Stillness while the summon-spawn animation plays.
    @Override protected boolean m_6107_() {
        return super.m_6107_() || isSummonSpawning();
    }

    // A summoned ent drops nothing on death.
    @Override protected boolean m_6125_() { return !summoned && super.m_6125_(); }
    @Override public boolean m_6149_() { return !summoned && super.m_6149_(); }

    // Shield that absorbs the next damaging hit, then breaks.
    public boolean isShielded() {
        return f_19804_.m_135370_(SHIELDED);
    }

    public void setShielded(boolean shielded) {
        f_19804_.m_135381_(SHIELDED, shielded);
    }

    /** Idle pose, played by the movement controller while not moving. */
    @Override
    public RawAnimation getIdleAnimation() {
        return IDLE;
    }

    /** Locomotion pose, played while moving. Shared by the whole family;
     *  override only on a divergent gait. */
    protected RawAnimation getMoveAnimation() {
        return WALK;
    }

    /** Whether this ent registers a "hurt" controller and plays it on damage. */
    protected boolean hasHurtAnimation() {
        return false;
    }

    /** Ticks to skip at the start of the given action animation; default 0. */
    protected double actionSkipTicks(String animation) {
        return 0;
    }

    /** Extra skill-selection gate beyond cooldowns and canUse — override to
     *  gate by anything outside the skill's own condition (e.g. melee range).
     *  Default: no gate. */
    protected boolean canStartSkill(EntSkill skill, LivingEntity target, double distance) {
        return true;
    }

    /** Whether this ent may re-pick its last skill. Otherwise selection drops
     *  {@link #lastSkill} from the candidates when there are others.
     *  Default: don't repeat. */
    protected boolean allowsSkillRepeat() {
        return false;
    }

    /** Pick one skill from the non-empty, gated candidate list. Default
     *  uniform random; override to weight. */
    protected EntSkill pickSkill(List<EntSkill> usable) {
        // The caller guarantees a non-empty list. An override must still return one of its
        // entries.
        return usable.get(m_217043_().m_188503_(usable.size()));
    }

    /** The archetype's combat movement goal — how it closes on and attacks
     *  its target when no skill is running. */
    protected abstract EntCombatMoveGoal createCombatMoveGoal();

    /** Every action-controller animation to register, each playable via
     *  playAction(name). Each name must match an animation of the same name. */
    protected abstract String[] getActionAnimations();

    /** Ticks the death pose holds before the corpse is removed. */
    protected abstract int getDeathTicks();

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers win. The skill lock at 1 takes the MOVE, LOOK and JUMP flags ahead of the
        // combat move goal at 2 and the wander and look goals below it.
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Skill lock: while a skill runs, hold movement, look and jump so the
        // goals below can't move the ent.
        f_21345_.m_25352_(1, new SkillLockGoal());
        f_21345_.m_25352_(2, createCombatMoveGoal());
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** True while a skill is running (see SkillLockGoal). */
    public boolean isUsingSkill() {
        return activeSkill != null;
    }

    /** The skill currently playing, or null. */
    @Nullable
    public EntSkill getActiveSkill() {
        return activeSkill;
    }

    // ---- Combat skill system ----

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // A killing blow can land mid-cast; cut the skill short on death.
        if (m_21224_()) {
            endSkill();
            return;
        }
        if (activeSkill != null) {
            // A target that died mid-cast is passed as null, so every EntSkill.tick must accept a
            // null target.
            LivingEntity target = (skillTarget != null && skillTarget.m_6084_()) ? skillTarget : null;
            activeSkill.tick(this, target, skillTick);
            // The skill may have finished itself during its tick.
            if (activeSkill == null) return;
            // The skill's tick runs before the counter advances, so it sees ticks 0 through
            // duration - 1 and ends on the tick its last step ran. With duration 20, it runs ticks
            // 0 to 19 and ends after the twentieth call. A duration of 0 or 1 still gets exactly
            // one tick.
            if (++skillTick >= activeSkill.duration) endSkill();
        } else if (f_19797_ % SKILL_CHECK_INTERVAL == 0) {
            tryStartSkill();
        }
    }

    private void tryStartSkill() {
        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) return;
        long now = m_9236_().m_46467_();
        if (now < globalCooldownUntil) return;
        double distance = m_20270_(target);
        List<EntSkill> usable = new ArrayList<>();
        for (EntSkill skill : skills) {
            // A skill that has never started has no entry, and the default of 0 makes it ready at
            // once.
            if (now < skillReadyAt.getOrDefault(skill, 0L)) continue;
            if (!canStartSkill(skill, target, distance) || !skill.canUse(this, target, distance)) continue;
            usable.add(skill);
        }
        if (usable.isEmpty()) return;
        // Don't re-pick the skill just used, when there's an alternative.
        if (usable.size() > 1 && !allowsSkillRepeat()) usable.remove(lastSkill);
        startSkill(pickSkill(usable), target);
    }

    protected void startSkill(EntSkill skill, LivingEntity target) {
        long now = m_9236_().m_46467_();
        activeSkill = skill;
        lastSkill = skill;
        skillTick = 0;
        skillTarget = target;
        // Cooldowns count from the start of the cast, not its end. For example, starting at game
        // time 1000 with cooldownTicks 200 makes the skill ready again at 1200, whatever its
        // duration.
        skillReadyAt.put(skill, now + skill.cooldownTicks);
        // Max keeps a longer global cooldown that is still pending. If the gate is 1100 and this
        // skill asks for now + 40 = 1040, the gate stays at 1100.
        globalCooldownUntil = Math.max(globalCooldownUntil, now + skill.globalCooldownTicks);
        // Navigation is cleared at once, before SkillLockGoal next claims the move flag.
        m_21573_().m_26573_();
        skill.start(this, target);
    }

    /** Whether a skill's own cooldown has elapsed. */
    protected boolean isSkillReady(EntSkill skill) {
        return m_9236_().m_46467_() >= skillReadyAt.getOrDefault(skill, 0L);
    }

    // A skill calls this to close out the cast early — without it the cast
    // runs its full duration.
    public void finishSkill() {
        endSkill();
    }

    private void endSkill() {
        if (activeSkill != null) activeSkill.stop(this);
        activeSkill = null;
        skillTarget = null;
        skillTick = 0;
    }

    /** Trigger the named animation on the action controller (it must have one). */
    public void playAction(String animation) {
        triggerAnim("action", animation);
    }

    // ---- Shared helpers for ent skills ----

    /** The ent's melee attack damage, for striking a skill's targets. */
    public float attackDamage() {
        return (float) m_21133_(Attributes.f_22281_);
    }

    /** Snap the ent to face {@code target} (horizontal turn only), so a fixed
     *  forward-cone swing (e.g. playersInFront) points at them. */
    public void faceTarget(@Nullable LivingEntity target) {
        if (target == null) return;
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        // 57.29... converts radians to degrees, and the result is offset by 90 degrees.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0f;
        m_146922_(yaw);
        f_19859_ = yaw;
        f_20883_ = yaw;
        f_20885_ = yaw;
        // Cancel any pending eased turn so the new facing applies at once.
        skipTurnEasing();
        // Point the look control at the target too, so it doesn't turn the ent back.
        m_21563_().m_24960_(target, 30.0f, 30.0f);
    }

    /** Unit vector along the ent's facing (yaw); Y is 0. */
    public Vec3 forward() {
        return Vec3.m_82498_(0, m_146908_());
    }

    /**
     * Push the ent horizontally toward {@code target} at {@code velocity};
     * vertical motion is kept but never upward. No-op within
     * {@code minDistance} of the target.
     */
    public void lungeAt(@Nullable LivingEntity target, double velocity, double minDistance) {
        // Distance is measured centre to centre. Once within minDistance, the ent's current
        // velocity is left untouched.
        if (target == null || m_20270_(target) <= minDistance) return;
        Vec3 dir = new Vec3(target.m_20185_() - m_20185_(), 0, target.m_20189_() - m_20189_()).m_82541_();
        // Upward velocity is clamped to 0, so a lunge never lifts the ent, but a fall already
        // under way continues.
        m_20334_(dir.f_82479_ * velocity, Math.min(m_20184_().f_82480_, 0.0), dir.f_82481_ * velocity);
        f_19812_ = true;
    }

    /** Players standing within a cone in front of the ent, within range. */
    public List<Player> playersInFront(double range, double halfAngleDegrees) {
        List<Player> hits = new ArrayList<>();
        Vec3 fwd = forward();
        // Mth.f_14286_ converts degrees to radians. A half angle of 60 gives cos 0.5, which drops
        // anyone more than 60 degrees off the facing.
        double cos = Math.cos(halfAngleDegrees * Mth.f_14286_);
        // Searching one block beyond range leaves room for the width subtraction below. Players
        // just past range by centre distance can still be in reach by surface distance.
        for (Player player : nearbyPlayers(range + 1)) {
            Vec3 to = new Vec3(player.m_20185_() - m_20185_(), 0, player.m_20189_() - m_20189_());
            // Gap between the two bodies rather than between centres. With centres 3 apart, player
            // width 0.6 and ent width 2, the gap is 3 - 0.3 - 1 = 1.7.
            double surface = to.m_82553_() - player.m_20205_() / 2.0 - m_20205_() / 2.0;
            if (surface > range) continue;
            // Vertical tolerance is the ent's height plus one block, measured between feet
            // positions.
            if (Math.abs(player.m_20186_() - m_20186_()) > m_20206_() + 1) continue;
            // A player almost exactly at the ent's centre skips the cone test and always counts as
            // in front.
            if (to.m_82556_() > 0.0001 && to.m_82541_().m_82526_(fwd) < cos) continue;
            if (!m_142582_(player)) continue; // can't strike through a wall
            hits.add(player);
        }
        return hits;
    }

    public List<Player> nearbyPlayers(double radius) {
        return m_9236_().m_6443_(
                Player.class,
                m_20191_().m_82400_(radius),
                player -> EntitySelector.f_20406_.test(player) && player.m_6084_());
    }

    public boolean strike(LivingEntity target, float multiplier) {
        // Damage scales with the attack attribute. An attack of 8 with multiplier 1.5 deals 12.
        return target.m_6469_(m_269291_().m_269333_(this), attackDamage() * multiplier);
    }

    /**
     * Like {@link #strike}, but with the mod's ent-trample damage type instead
     * of a mob attack.
     */
    public boolean strikeIgnoringInvulnerability(LivingEntity target, float multiplier) {
        DamageSource src = DamageSourceUtil.getDamageSource(this.m_9236_(), ModDamageTypes.ENT_TRAMPLE, this);
        return target.m_6469_(src, attackDamage() * multiplier);
    }

    /** Throw a target: horizontal velocity along {@code direction} (Y dropped)
     *  plus an upward lift, both scaled by its knockback resistance. */
    public static void launch(LivingEntity target, Vec3 direction, double horizontalSpeed, double upLift) {
        // Knockback resistance scales the throw and is clamped at zero. A resistance of 0.4 gives
        // 60% of the push, and 1 or more cancels it.
        double resist = Math.max(0.0, 1.0 - target.m_21133_(Attributes.f_22278_));
        Vec3 horizontal = new Vec3(direction.f_82479_, 0, direction.f_82481_);
        // A direction with no horizontal part gives no sideways push, only the lift, instead of
        // normalising a zero-length vector.
        horizontal = horizontal.m_82556_() > 0.0001 ? horizontal.m_82541_() : Vec3.f_82478_;
        // The throw is added to the target's current velocity rather than replacing it.
        target.m_20256_(target.m_20184_().m_82520_(
                horizontal.f_82479_ * horizontalSpeed * resist,
                upLift * resist,
                horizontal.f_82481_ * horizontalSpeed * resist));
        target.f_19812_ = true;
        target.f_19864_ = true;
    }

    public void sound(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    /** Client: particle burst of shards and sparks when the shield breaks. */
    private void shieldBreakBurst() {
        double cx = m_20185_(), cy = m_20186_() + m_20206_() * 0.5, cz = m_20189_();
        // The loop count must equal SHIELD_BREAK_SHARDS + SHIELD_BREAK_SPARKS (18 + 30 = 48).
        // Raising the shard count leaves fewer sparks, not more particles.
        for (int i = 0; i < 48; i++) {
            double ang = m_217043_().m_188500_() * Math.PI * 2;
            // This gives a vertical factor from -0.5 to 0.9, so a few particles head downward and
            // most rise.
            double y = (m_217043_().m_188500_() * 1.4) - 0.5;
            double dx = Math.cos(ang), dz = Math.sin(ang);
            boolean shard = i < SHIELD_BREAK_SHARDS;
            // Shards fly slower than sparks.
            double speed = shard ? 0.12 + m_217043_().m_188500_() * 0.12 : 0.35 + m_217043_().m_188500_() * 0.35;
            double margin = m_20205_() * 0.3;
            m_9236_().m_7106_(shard ? ParticleTypeRegistry.combatFx(SHIELD_FX) : ParticleTypes.f_123808_,
                    cx + dx * margin, cy + y * m_20206_() * 0.3, cz + dz * margin,
                    dx * speed, y * speed * 0.6, dz * speed);
        }
    }

    /** Stop whatever is playing on the action controller. */
    private void stopActionAnimation() {
        var manager = getAnimatableInstanceCache().getManagerForId(m_19879_());
        // Ents that register no "action" controller leave this a no-op.
        AnimationController<?> action = manager.getAnimationControllers().get("action");
        if (action != null) action.stop();
    }

    /** Server: broadcast an entity event byte to every tracking client. */
    public void followingSound(byte event) {
        m_9236_().m_7605_(this, event);
    }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_MELEE_HIT) {
            // Branch chips on a hit from a living attacker.
            GroundFountain.hitChips(this, ParticleTypeRegistry.ENT_BRANCH.get(),
                    MELEE_HIT_BRANCHES, MELEE_HIT_CHUNKS);
        } else if (id == EVENT_SHIELD_BREAK) {
            shieldBreakBurst();
        } else if (id == EVENT_SKILL_INTERRUPT) {
            // Cut off whatever cast this is, along with its sounds.
            stopActionAnimation();
            SkunkSounds.stopTracked(this);
        } else super.m_7822_(id);
    }

    /** Random pitch between {@code low} and {@code high}. */
    public float randomPitch(float low, float high) {
        // Low plus a random fraction of the span. For example, 0.95 and 1.05 give about 0.95 to
        // 1.05.
        return low + m_217043_().m_188501_() * (high - low);
    }

    // ---- Ground snapping ----

    /** The walkable surface under/at a position, or the position itself when
     *  none is found. */
    public static Vec3 surfaceAt(Level level, Vec3 pos) {
        Vec3 ground = groundAt(level, pos);
        return ground != null ? ground : pos;
    }

    /**
     * The walkable surface under/at a position, searching down from two
     * blocks above it, or null when none is found within eight blocks.
     */
    @Nullable
    public static Vec3 groundAt(Level level, Vec3 pos) {
        // The scan starts two blocks above pos and steps down eight times. It checks the block
        // rows from pos.y + 1 down to pos.y - 6 for a block with collision under a block without
        // it.
        BlockPos.MutableBlockPos mutable = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ + 2, pos.f_82481_).m_122032_();
        for (int i = 0; i < 8; i++) {
            BlockPos below = mutable.m_7495_();
            VoxelShape shape = level.m_8055_(below).m_60812_(level, below);
            if (!shape.m_83281_() && level.m_8055_(mutable).m_60812_(level, mutable).m_83281_()) {
                // X and Z are kept from pos. Y is the top of the supporting block's collision
                // shape, so slabs and other partial blocks give a fractional height.
                return new Vec3(pos.f_82479_, below.m_123342_() + shape.m_83297_(Direction.Axis.Y), pos.f_82481_);
            }
            mutable.m_122184_(0, -1, 0);
        }
        return null;
    }

    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double spread, double speed) {
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(particle, x, y, z, count, spread, spread, spread, speed);
        }
    }

    // ---- Sounds ----

    @Override
    public int m_8100_() {
        return AMBIENT_SOUND_INTERVAL;
    }

    @Override
    protected SoundEvent m_7515_() {
        // No idle sound plays during a cast.
        return isUsingSkill() ? null : SoundRegistry.ENT_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        // No hurt sound plays once the ent is dying, leaving the death sound.
        return m_21224_() ? null : SoundRegistry.ENT_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundRegistry.ENT_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(SoundRegistry.ENT_STEP.get(), 0.7f, 1f);
    }

    // A raised shield absorbs one damaging hit and breaks; otherwise a landed
    // hit plays the hurt feedback and may interrupt the running skill.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The shield acts only on the server and only for positive damage. It ignores sources the
        // ent is already invulnerable to and damage types carrying the tag checked below. The flag
        // is a synced value, so clients see it drop.
        if (!m_9236_().f_46443_ && isShielded() && amount > 0.0F && !m_6673_(source)
                && !source.m_269533_(DamageTypeTags.f_268738_)) {
            setShielded(false); // shield absorbs the blow
            sound(SoundRegistry.ENT_SHIELD_HIT.get(), 1F, randomPitch(0.95F, 1.05F));
            m_9236_().m_7605_(this, EVENT_SHIELD_BREAK);
            // Returning false reports the hit as not landed, so none of the hurt handling below
            // runs for an absorbed blow.
            return false;
        }
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !m_9236_().f_46443_) {
            sound(SoundRegistry.ENT_WOOD_CRACK.get(), 0.8F, randomPitch(0.75F, 0.95F));
            // A killing blow skips the reaction animation and leaves the death controller to play
            // alone.
            if (!m_21224_()) playHurtAnimation(source); // queue a reaction, if this ent has one
            // The branch-chip effect needs an attacker. Hits with no living source, such as
            // environmental damage, send no event.
            if (source.m_7640_() instanceof LivingEntity) {
                m_9236_().m_7605_(this, EVENT_MELEE_HIT); // only when an attacker is present
            }
            // A skill interrupted by damage ends now; clients stop its
            // animation and sounds.
            if (activeSkill != null && activeSkill.interruptedByDamage() && !m_21224_()) {
                endSkill();
                m_9236_().m_7605_(this, EVENT_SKILL_INTERRUPT);
            }
        }
        return hurt;
    }

    /** Removes the body once the death animation has held for getDeathTicks(). */
    @Override
    protected void m_6153_() {
        ++this.f_20919_;
        // Removal happens once the counter reaches getDeathTicks. The check of the entity's own
        // removed state keeps this from running twice.
        if (this.f_20919_ >= getDeathTicks() && !this.m_9236_().m_5776_() && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60); // death smoke
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement core: idle <-> walk.
        controllers.add(new WrappedAnimationController<>(this, "movement", 4, this::locomotion));
        // The skill actions: triggered one-shots, idle otherwise.
        SyncedAnimationController<EntEntity> action = new SyncedAnimationController<>(
                this, "action", 3, state -> PlayState.STOP);
        action.skipOnStart(this::actionSkipTicks);
        for (String anim : getActionAnimations()) {
            action.triggerableAnim(anim, RawAnimation.begin().then(anim, Animation.LoopType.PLAY_ONCE));
        }
        controllers.add(action);

        // The hurt controller — a triggered one-shot, only registered for ents
        // that define a "hurt" anim.
        if (hasHurtAnimation()) {
            SyncedAnimationController<EntEntity> hurt = new SyncedAnimationController<>(this, "hurt", 2, state -> PlayState.STOP);
            hurt.triggerableAnim("hurt", RawAnimation.begin().then("hurt", Animation.LoopType.PLAY_ONCE));
            controllers.add(hurt);
        }

        // Reaction controllers — one per reaction slot, played via
        // triggerAnim(slot, slot).
        for (String anim : getReactionAnimations()) {
            SyncedAnimationController<EntEntity> reaction = new SyncedAnimationController<>(this, anim, 2, state -> PlayState.STOP);
            reaction.triggerableAnim(anim, RawAnimation.begin().then(anim, Animation.LoopType.PLAY_ONCE));
            controllers.add(reaction);
        }

        // Summon-spawn controller: plays and holds the raise-out while
        // isSummonSpawning. Only registered for ents that declare a spawn clip.
        if (summonAnimationTicks() > 0) {
            controllers.add(new AnimationController<>(this, "spawn", 0,
                state -> isSummonSpawning() ? state.setAndContinue(SUMMON_SPAWN) : PlayState.STOP));
        }

        controllers.add(new AnimationController<>(this, "death", 2, this::death));
    }

    private PlayState locomotion(AnimationState<EntEntity> state) {
        // No blend on the first ticks, a short one afterwards.
        state.getController().setTransitionLength(f_19797_ < 2 ? 0 : 4);
        // A casting ent doesn't play its walk.
        return state.setAndContinue(state.isMoving() && !isUsingSkill()
                ? getMoveAnimation() : getIdleAnimation());
    }

    private PlayState death(AnimationState<EntEntity> state) {
        return m_21224_() ? state.setAndContinue(getDeathAnimation()) : PlayState.STOP;
    }

    @Override
    public RawAnimation getDeathAnimation() {
        return RawAnimation.begin().thenPlayAndHold("death");
    }

    /** Eased turning, except while a skill is running. */
    @Override
    public boolean useEasedTurning() {
        return !isUsingSkill();
    }

    /**
     * Holds movement, look and jump while a skill is active, so lower-priority
     * goals can't move the ent during a cast.
     */
    private class SkillLockGoal extends Goal {
        SkillLockGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return isUsingSkill();
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // Navigation is stopped again on every tick of the lock, so a path set elsewhere
            // during a cast gets no chance to move the ent.
            m_21573_().m_26573_();
        }
    }

    /** Axis-aligned box around a point, e.g. a short-lived skill hitbox. */
    protected static AABB box(Vec3 center, double halfWidth, double halfHeight) {
        // Half sizes are given, so the box is twice halfWidth across and twice halfHeight tall.
        return new AABB(center.f_82479_ - halfWidth, center.f_82480_ - halfHeight, center.f_82481_ - halfWidth,
                        center.f_82479_ + halfWidth, center.f_82480_ + halfHeight, center.f_82481_ + halfWidth);
    }
}
