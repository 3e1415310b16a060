package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.particles.ScaledParticles;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Ent's ranged attack: a slow projectile that homes gently on its target.
 * It only hits players, and vanishes on impact, on timeout or when struck.
 */
public class ForestWispEntity extends ThrowableProjectile implements GeoEntity {

    /** Forward speed in blocks per tick. */
    public static final double SPEED = 0.4;
    /** Fraction of the turn toward the target applied per tick (gentle guidance). */
    public static final double HOMING = 0.06;
    /** Flight ticks after which the wisp vanishes if it never connects. */
    public static final int MAX_TICKS = 120;
    /** Contact damage when the owner is not an ent. */
    public static final float FALLBACK_DAMAGE = 4.0F;
    /** Combat-FX index of the vanish burst. */
    public static final int DESPAWN_FX = 27;
    /**
     * Size multiplier passed with DESPAWN_FX when the vanish burst spawns.
     */
    public static final float DESPAWN_FX_SCALE = 2.0F;
    /** Entity event byte that spawns the vanish burst on clients. */
    public static final byte EVENT_DESPAWN = 71;
    /** Pick radius used when the wisp is targeted. */
    public static final float PICK_RADIUS = 0.4F;

    /** Volume of the held flight loop. */
    public static final float FLY_SOUND_VOLUME = 2.0F;

    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("walk");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private LivingEntity homingTarget;

    /** True once this instance has started its looping flight sound. */
    private boolean soundStarted;

    public ForestWispEntity(EntityType<? extends ForestWispEntity> type, Level level) {
        super(type, level);
    }

    /**
     * A null target is allowed; steer then never bends the course, so the wisp flies straight
     * until it hits something or times out.
     */
    public ForestWispEntity(Level level, LivingEntity owner, @Nullable LivingEntity target) {
        super(EntityTypeRegistry.FOREST_WISP.get(), owner, level);
        this.homingTarget = target;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        return 0.0F;
    }

    @Override
    public void m_8119_() {
        // Held, following flight hum for the wisp's whole life.
        if (m_9236_().f_46443_ && !soundStarted) {
            // The flag is set before the call, so each instance starts its loop at most once.
            soundStarted = true;
            SkunkSounds.playFollowingLoop(SoundRegistry.FOREST_WISP_FLY.get(), this, FLY_SOUND_VOLUME, 1.0F);
        }
        if (!m_9236_().f_46443_) {
            steer();
        }
        super.m_8119_();
        // With MAX_TICKS at 120 and SPEED at 0.4, an unanswered wisp covers about 48 blocks before
        // it vanishes.
        if (!m_9236_().f_46443_ && f_19797_ > MAX_TICKS) {
            vanish();
        }
    }

    /** Flies straight, bending back toward the target each tick. */
    private void steer() {
        Vec3 motion = m_20184_();
        // Below the 1.0E-6 threshold the motion is left as it is rather than rescaled.
        if (motion.m_82556_() < 1.0E-6) {
            return;
        }
        Vec3 direction = motion.m_82541_();
        LivingEntity target = homingTarget;
        // The same f_20406_ test gates contact in m_5603_, so the wisp only steers toward targets
        // it is allowed to hit.
        if (target != null && target.m_6084_() && EntitySelector.f_20406_.test(target)) {
            Vec3 toward = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(m_20182_());
            if (toward.m_82556_() > 1.0E-6) {
                // This blends a HOMING share of the correction, then renormalizes. Heading (1,0,0)
                // with the target at (0,0,1) becomes about (0.998, 0, 0.064), a turn of roughly
                // 3.7 degrees per tick.
                direction = direction.m_82549_(toward.m_82541_().m_82546_(direction).m_82490_(HOMING)).m_82541_();
            }
        }
        m_20256_(direction.m_82490_(SPEED));
        f_19812_ = true;
    }

    private void vanish() {
        // The event is broadcast before m_146870_, so the burst is announced while the wisp is
        // still present.
        m_9236_().m_7605_(this, EVENT_DESPAWN);
        m_146870_();
    }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_DESPAWN) {
            ScaledParticles.spawn(ParticleTypeRegistry.combatFx(DESPAWN_FX),
                    m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(), 0.0, 0.0, 0.0, DESPAWN_FX_SCALE);
            return;
        }
        super.m_7822_(id);
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public float m_6143_() {
        return PICK_RADIUS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Once m_213877_() is true, further hits do nothing, so the kill sound cannot replay.
        if (m_9236_().f_46443_ || m_213877_()) {
            return false;
        }
        Entity attacker = source.m_7639_();
        if (attacker == null || attacker instanceof EntEntity) {
            return false; // sourceless damage and ents leave it untouched
        }
        // Struck mid-flight: plays the kill sound and vanishes.
        m_5496_(SoundRegistry.FOREST_WISP_KILL.get(), 2.0F, 0.9F + f_19796_.m_188501_() * 0.2F);
        vanish();
        return true;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Besides super's rule, only a Player that passes f_20406_ counts as a hit.
        return super.m_5603_(entity) && entity instanceof Player && EntitySelector.f_20406_.test(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity owner = m_19749_();
        // A null owner fails both instanceof tests, so it falls back to FALLBACK_DAMAGE and a null
        // attacker.
        float damage = owner instanceof EntEntity ent ? ent.attackDamage() : FALLBACK_DAMAGE;
        DamageSource source = m_269291_().m_269299_(this, owner instanceof LivingEntity living ? living : null);
        if (result.m_82443_().m_6469_(source, damage)) {
            // The impact sound plays only when the hit deals damage.
            m_5496_(SoundRegistry.ENT_ARROW_HIT.get(), 2.0F, 1.0F);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Runs after super, so the entity hit has already been handled before the wisp vanishes.
        if (!m_9236_().f_46443_) {
            vanish(); // any impact ends the flight
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(FLY)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
