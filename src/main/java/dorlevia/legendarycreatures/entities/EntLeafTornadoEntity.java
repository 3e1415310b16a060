/*
 * A timed whirlwind. In the m_9236_().f_46443_ branch it only starts its following sound and draws
 * leaves. In the other branch it moves, strikes players and calls m_146870_ once f_19797_ reaches
 * LIFETIME. From HIT_TICK onward it steps toward the nearest player within FOLLOW_RANGE and hits
 * players inside a HIT_RADIUS cylinder, recording each hit in struckAt so a player is struck at
 * most once per REHIT_TICKS. m_6469_ ends it early for any attacker that is not an EntEntity,
 * broadcasting EVENT_DISPEL, which m_7822_ turns into a smoke and leaf burst.
 */
package dorlevia.legendarycreatures.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.particles.ScaledParticles;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Leaf storm: a short whirlwind. After a wind-up it drifts toward the nearest player,
 * damaging and launching players it touches. Struck by any attacker other than an ent,
 * it scatters into a burst of smoke and leaves.
 */
public class EntLeafTornadoEntity extends EntVfxEntity {
    public static final int LIFETIME = 120;          // ~6 s
    public static final int HIT_TICK = 50;           // ~2.5 s before the wind starts cutting
    public static final int REHIT_TICKS = 20;
    public static final int DISPEL_PUFF_FX = 34;
    public static final int DISPEL_PUFFS = 6;
    public static final int DISPEL_LEAVES = 30;
    public static final float DISPEL_PARTICLE_SCALE = 2.0f;
    public static final byte EVENT_DISPEL = 70;
    public static final double HIT_RADIUS = 2.3;     // horizontal
    public static final double HIT_HEIGHT = 2.0;
    public static final double LAUNCH = 1.0;
    public static final double FOLLOW_SPEED = 0.16;  // blocks/tick (~3.2 m/s) toward the nearest player
    public static final double FOLLOW_RANGE = 24.0;  // how far the wind hunts for a player
    public static final float SOUND_VOLUME = 2.0f;
    /**
     * Maps each struck player's UUID to the f_19797_ value of their last accepted hit; entries are
     * only added or overwritten, and the REHIT_TICKS spacing is measured against them.
     */
    private final Map<UUID, Integer> struckAt = new HashMap<>();
    /**
     * Set on the first pass through the f_46443_ branch so the following sound is started once per
     * instance rather than on every pass.
     */
    private boolean soundStarted;

    public EntLeafTornadoEntity(EntityType<? extends EntLeafTornadoEntity> type, Level level) {
        super(type, level);
    }

    public EntLeafTornadoEntity(Level level, LivingEntity owner, Vec3 pos, float damage) {
        this(EntityTypeRegistry.ENT_LEAF_TORNADO.get(), level);
        setOwner(owner);
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        m_146922_(level.m_213780_().m_188501_() * 360f);  // random facing
        this.damage = damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) {
            if (!soundStarted) {
                soundStarted = true;
                SkunkSounds.playFollowing(SoundRegistry.ENT_LEAF_TORNADO.get(), this, SOUND_VOLUME,
                        1.0f);
            }
            // Each pass picks a random angle in 0 to 2π, a radius of 0.4 to 2.0 and a height of 0
            // to 3 above the base. The velocity (-sin, 0.05, cos) × 0.15 is perpendicular to the
            // offset (cos, sin), so each leaf moves around the column rather than outward; for
            // example, angle 0 places a leaf at +radius on x moving +0.15 on z.
            for (int i = 0; i < 2; i++) {  // leaves swirl sparsely through the cloud, not a solid plug
                float angle = f_19796_.m_188501_() * 6.2831855F;
                double radius = 0.4 + f_19796_.m_188500_() * 1.6;
                double y = m_20186_() + f_19796_.m_188500_() * 3.0;
                m_9236_().m_7106_(ParticleTypeRegistry.FAIRY_BIRCH_LEAVES.get(),
                        m_20185_() + Mth.m_14089_(angle) * radius, y, m_20189_() + Mth.m_14031_(angle) * radius,
                        -Mth.m_14031_(angle) * 0.15, 0.05, Mth.m_14089_(angle) * 0.15);
            }
            // Movement, hits and expiry below run only outside this branch.
            return;
        }

        // hunt: once the wind starts cutting, drift toward the nearest player in range
        Player chase = f_19797_ < HIT_TICK ? null
                : m_9236_().m_5788_(m_20185_(), m_20186_(), m_20189_(), FOLLOW_RANGE,
                EntitySelector.f_20406_);
        // chase is null before HIT_TICK and whenever m_5788_ finds no match, so the wind stays put
        // during its wind-up.
        if (chase != null) {
            double fx = chase.m_20185_() - m_20185_();
            double fz = chase.m_20189_() - m_20189_();
            double length = Math.sqrt(fx * fx + fz * fz);
            // Skipping distances of 0.05 or less keeps the division by length away from zero.
            if (length > 0.05) {
                // Capping the step at length lands on the player instead of overshooting. For a
                // player 5 blocks along +x, fx is 5, length is 5 and step is 0.16, so x grows by
                // 0.16; at a length of 0.1 the step is 0.1.
                double step = Math.min(FOLLOW_SPEED, length);
                // sample the surface from the higher of the wind and the player
                Vec3 next = new Vec3(m_20185_() + fx / length * step,
                        Math.max(m_20186_(), chase.m_20186_()), m_20189_() + fz / length * step);
                // If surfaceAt returns the very same Vec3 instance, the current Y is kept, because
                // next's Y only chose the sampling height; otherwise the returned surface Y is
                // used.
                Vec3 ground = EntEntity.surfaceAt(m_9236_(), next);
                m_6034_(ground.f_82479_, ground == next ? m_20186_() : ground.f_82480_, ground.f_82481_);
            }
        }

        // The box spans HIT_RADIUS each way horizontally and runs from 0.5 below to 4.0 above the
        // base, and the squared check below trims its corners to a circle. For example, a player
        // at dx = dz = 2.0 is inside the box, but 8.0 > 5.29, so they are skipped.
        if (f_19797_ >= HIT_TICK) {
            AABB box = new AABB(m_20185_() - HIT_RADIUS, m_20186_() - 0.5, m_20189_() - HIT_RADIUS,
                    m_20185_() + HIT_RADIUS, m_20186_() + 4.0, m_20189_() + HIT_RADIUS);
            for (Player player : playersIn(box)) {
                double dx = player.m_20185_() - m_20185_(), dz = player.m_20189_() - m_20189_();
                Integer last = struckAt.get(player.m_20148_());
                // A player struck at tick 60 is skipped until tick 80, where 80 − 60 = 20 is no
                // longer below REHIT_TICKS.
                if (dx * dx + dz * dz > HIT_RADIUS * HIT_RADIUS || (last != null
                        && f_19797_ - last < REHIT_TICKS)) {
                    continue;
                }
                // The tick is recorded, the player launched and the sound played only when m_6469_
                // returns true; a refused hit leaves struckAt unchanged, so that player is tried
                // again on the next pass.
                if (player.m_6469_(ownerDamage(), damage)) {
                    struckAt.put(player.m_20148_(), f_19797_);
                    EntEntity.launch(player, Vec3.f_82478_, 0, LAUNCH);
                    m_5496_(SoundRegistry.ENT_LEAFSTORM_HIT.get(), SOUND_VOLUME, 1.0f);
                }
            }
        }

        // Expiry is checked after the hit pass, so the final pass can still strike.
        if (f_19797_ >= LIFETIME) {
            m_146870_();
        }
    }

    @Override
    public void m_7822_(byte id) {
        // Matches the byte m_6469_ broadcasts through m_7605_. It draws DISPEL_PUFFS smoke puffs
        // about 1.2 above the base, spread 0.6 horizontally and 0.8 vertically, then DISPEL_LEAVES
        // leaves with a wider 0.8 spread and five times the velocity scale, all at
        // DISPEL_PARTICLE_SCALE.
        if (id == EVENT_DISPEL) {
            for (int i = 0; i < DISPEL_PUFFS; i++) {
                ScaledParticles.spawn(ParticleTypeRegistry.smokeFx(DISPEL_PUFF_FX),
                        m_20185_() + f_19796_.m_188583_() * 0.6, m_20186_() + 1.2 + f_19796_.m_188583_() * 0.8,
                        m_20189_() + f_19796_.m_188583_() * 0.6, f_19796_.m_188583_() * 0.02,
                        f_19796_.m_188583_() * 0.02, f_19796_.m_188583_() * 0.02, DISPEL_PARTICLE_SCALE);
            }
            for (int i = 0; i < DISPEL_LEAVES; i++) {
                ScaledParticles.spawn(ParticleTypeRegistry.FAIRY_BIRCH_LEAVES.get(),
                        m_20185_() + f_19796_.m_188583_() * 0.8, m_20186_() + 1.2 + f_19796_.m_188583_(),
                        m_20189_() + f_19796_.m_188583_() * 0.8, f_19796_.m_188583_() * 0.1,
                        f_19796_.m_188583_() * 0.1, f_19796_.m_188583_() * 0.1,
                        DISPEL_PARTICLE_SCALE);
            }
            return;
        }
        // Any other id is handled by the parent class.
        super.m_7822_(id);
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** Any attacker other than an ent dispels the wind; ent strikes are shrugged off. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false in the f_46443_ branch or once m_213877_() holds.
        if (m_9236_().f_46443_ || m_213877_()) {
            return false;
        }
        Entity cause = source.m_7639_();
        // Damage with no causing entity, and hits from any EntEntity, are refused, so neither
        // dispels the wind.
        if (cause == null || cause instanceof EntEntity) {
            return false;
        }
        // The dispel byte is broadcast before m_146870_ is called, and m_7822_ draws the burst for
        // it.
        m_9236_().m_7605_(this, EVENT_DISPEL);
        m_5496_(SoundRegistry.ENT_SAGE_TORNADO_KILL.get(), SOUND_VOLUME, 1.0f);
        m_146870_();
        return true;
    }

    /**
     * Plays "skill" once and holds its last frame; the controller sets it on every evaluation with
     * zero transition ticks.
     */
    private static final RawAnimation SKILL = RawAnimation.begin().thenPlayAndHold("skill");

    @Override
    @SuppressWarnings("unchecked")
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(SKILL)));
    }
}
