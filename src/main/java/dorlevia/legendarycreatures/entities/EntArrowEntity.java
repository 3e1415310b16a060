/*
 * Implements an animated projectile whose owner is normally an EntEntity. On the server, a block
 * hit in m_8060_ records the hit point and block, and the next m_8119_ call turns that into a
 * fixed pose through stick(), which sets the synced STUCK flag. From then on m_8119_ routes to
 * tickStuck, which holds the arrow still and discards it after a timeout or once its block is
 * gone. Entity hits deal damage, and m_6532_ discards the arrow on any hit that is not a block. On
 * the client the same flag starts and stops a tracked whistle sound and picks the animation.
 */
package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The arrow shot by {@link EntEntity}. Flies straight for a short while, then starts to drop. On hitting
 * a block it sticks in place until it times out or the block it is stuck in disappears.
 */
public class EntArrowEntity extends ThrowableProjectile implements GeoEntity {

    public static final int STRAIGHT_FLIGHT_TICKS = 12;
    /**
     * The server discards a flying arrow once f_19797_ exceeds this, but only when no stick is
     * pending.
     */
    public static final int MAX_FLIGHT_TICKS = 60;
    /**
     * tickStuck pre-increments stuckTicks before comparing, so the arrow is discarded on its 201st
     * stuck server tick unless its block goes first.
     */
    public static final int STUCK_TICKS = 200;
    public static final float DROP_GRAVITY = 0.15F;
    public static final double STUCK_DEPTH = 0.2; /// how far into the block the tip sits once stuck

    public static final float MODEL_SCALE = 0.5F;
    /**
     * stick() moves the arrow back along its flight direction by TIP_LENGTH - STUCK_DEPTH, that is
     * 0.475 - 0.2 = 0.275 blocks from the hit point.
     */
    public static final double TIP_LENGTH = 0.475;
    public static final float FALLBACK_DAMAGE = 4.0F;
    public static final float WHISTLE_VOLUME = 1.0F;

    /**
     * Synced because only the server sets it in stick(); clients read it to stop the whistle and
     * switch to SHOOT_END.
     */
    private static final EntityDataAccessor<Boolean> STUCK = SynchedEntityData.m_135353_(EntArrowEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation SHOOT = RawAnimation.begin().thenPlayAndHold("shoot");
    private static final RawAnimation SHOOT_END = RawAnimation.begin().thenPlayAndHold("shoot_end");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * whistling is used only on the client and stuckTicks only on the server. m_7380_ writes just
     * the Stuck flag, so after a reload stuckTicks restarts at zero and stuckBlock is null,
     * leaving the timeout as the only way out.
     */
    private boolean whistling;
    private int stuckTicks;
    private @Nullable Vec3 stickAt;
    private @Nullable BlockPos stuckBlock;

    public EntArrowEntity(EntityType<? extends EntArrowEntity> type, Level level) {
        super(type, level);
    }

    public EntArrowEntity(Level level, LivingEntity owner) {
        super(EntityTypeRegistry.ENT_ARROW.get(), owner, level);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(STUCK, false);
    }

    public boolean isStuck() {
        return f_19804_.m_135370_(STUCK);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Stuck", isStuck());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(STUCK, tag.m_128471_("Stuck"));
    }

    @Override
    protected float m_7139_() {
        // Zero while f_19797_ is at most STRAIGHT_FLIGHT_TICKS (12), so the arrow flies straight at first,
        // then drops.
        return f_19797_ > STRAIGHT_FLIGHT_TICKS ? DROP_GRAVITY : 0F;
    }

    @Override
    public void m_8119_() {
        // Returning before super.m_8119_() keeps the projectile logic from running again on a
        // stuck arrow.
        if (isStuck()) {
            tickStuck();
            return;
        }

        super.m_8119_();

        if (m_9236_().f_46443_) {
            // The flag makes the client start the sound once instead of on every tick. For a
            // random factor r the pitch is 0.9 + 0.2r, for example 1.0 at r = 0.5.
            if (!whistling) {
                whistling = true;
                SkunkSounds.playFollowingTracked(SoundRegistry.ENT_ARROW_WHISTLE.get(), this, WHISTLE_VOLUME, 0.9F + f_19796_.m_188501_() * 0.2F);
            }
        } else if (stickAt != null) {
            stick();
        } else if (f_19797_ > MAX_FLIGHT_TICKS) {
            m_146870_();
        }
    }

    private void tickStuck() {
        m_6075_(); /// only the base entity tick, so the projectile does not move
        m_20256_(Vec3.f_82478_);

        if (m_9236_().f_46443_) {
            if (whistling) {
                whistling = false;
                SkunkSounds.stopTracked(this);
            }
            return;
        }

        // The counter advances on every stuck server tick. The block test runs only when
        // stuckBlock was recorded.
        if (++stuckTicks > STUCK_TICKS || stuckBlock != null && m_9236_().m_8055_(stuckBlock).m_60795_()) {
            m_146870_();
        }
    }

    /** Pulls the arrow back from the hit point so that only the tip sits inside the block, then freezes it. */
    private void stick() {
        // The direction must be read here, before m_20256_ below zeroes the motion it comes from.
        final Vec3 direction = m_20184_().m_82541_();
        final Vec3 pos = stickAt.m_82546_(direction.m_82490_(TIP_LENGTH - STUCK_DEPTH));
        // Clearing it makes stick() run only once per hit.
        stickAt = null;

        // radians to degrees
        final float yaw = (float) (Mth.m_14136_(direction.f_82479_, direction.f_82481_) * 57.2957763671875);
        // Pitch is taken against the horizontal length of the direction, so a level shot gives 0.
        final float pitch = (float) (Mth.m_14136_(direction.f_82480_, direction.m_165924_()) * 57.2957763671875);

        m_20256_(Vec3.f_82478_);
        f_19812_ = true;
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        m_146922_(yaw);
        m_146926_(pitch);
        // Both rotation pairs get the same values, so they all hold the stuck pose.
        f_19859_ = yaw;
        f_19860_ = pitch;
        // The flag is set last, after the pose is final, and from the next tick on m_8119_ routes
        // to tickStuck.
        f_19804_.m_135381_(STUCK, true);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Only living targets that pass the EntitySelector test are hit, and never an EntEntity.
        return super.m_5603_(entity) && entity instanceof LivingEntity && !(entity instanceof EntEntity) && EntitySelector.f_20406_.test(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        final Entity owner = m_19749_();
        // An EntEntity owner supplies its own attackDamage(); any other owner, or none, gives 4.
        final float damage = owner instanceof EntEntity ent ? ent.attackDamage() : FALLBACK_DAMAGE;
        // The hit sounds play only when the damage call reports success.
        if (result.m_82443_().m_6469_(m_269291_().m_269299_(this, owner instanceof LivingEntity living ? living : null), damage)) {
            m_5496_(SoundRegistry.ENT_ARROW_HIT.get(), 0.8F, 1F);
            playArrowHit();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        if (m_9236_().f_46443_) {
            return;
        }

        // This only records where to stick, and m_8119_ does the moving afterwards.
        playArrowHit();
        stickAt = result.m_82450_();
        stuckBlock = result.m_82425_();
    }

    private void playArrowHit() {
        // For r from 0 to 1 the pitch runs from 1.2 / 0.9 ≈ 1.33 down to 1.2 / 1.1 ≈ 1.09.
        m_5496_(SoundEvents.f_11685_, 1.0F, 1.2F / (f_19796_.m_188501_() * 0.2F + 0.9F));
    }

    @Override
    protected void m_6532_(final HitResult result) {
        super.m_6532_(result);

        if (m_9236_().f_46443_) {
            return;
        }

        if (m_9236_() instanceof ServerLevel serverLevel) {
            // This sends six particles at the hit point, spread 0.15 on each axis.
            serverLevel.m_8767_(ParticleTypes.f_123748_, result.m_82450_().f_82479_, result.m_82450_().f_82480_, result.m_82450_().f_82481_, 6, 0.15, 0.15, 0.15, 0.0);
        }

        // A block hit keeps the arrow alive so that stick() can place it.
        if (result.m_6662_() != HitResult.Type.BLOCK) {
            m_146870_();
        }
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // With a transition length of 0, the switch from SHOOT to SHOOT_END happens at once when
        // the flag turns true.
        controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(isStuck() ? SHOOT_END : SHOOT)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
