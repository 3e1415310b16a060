/*
 * A brief root spike effect placed at a given position and yaw. Outside the m_9236_().f_46443_
 * branch it sends one ground-level particle puff when f_19797_ is 1, and calls m_146870_ once
 * f_19797_ reaches LIFETIME, while its single GeckoLib controller keeps "skill" played and held.
 */
package dorlevia.legendarycreatures.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/** Short-lived root spike visual that plays its skill animation once and then disappears. */
public class EntRootSpikeEntity extends EntVfxEntity {
    public static final int LIFETIME = 62;
    private static final RawAnimation SKILL = RawAnimation.begin().thenPlayAndHold("skill");

    public EntRootSpikeEntity(EntityType<? extends EntRootSpikeEntity> type, Level level) {
        super(type, level);
    }

    public EntRootSpikeEntity(Level level, Vec3 pos, float yaw) {
        this(EntityTypeRegistry.ENT_ROOT_SPIKE.get(), level);
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        m_146922_(yaw);
        f_19859_ = yaw;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            return;
        }

        // The pattern match both checks for and binds the ServerLevel that m_8767_ is called on.
        if (f_19797_ == 1 && m_9236_() instanceof ServerLevel server) {
            // a small puff of particles at the base on the first tick
            server.m_8767_(ParticleTypes.f_123777_,
                    m_20185_(), m_20186_() + 0.05, m_20189_(), 4, 0.2, 0, 0.2, 0.05);
        }
        // Expiry is driven only by f_19797_, independent of how long the animation runs.
        if (f_19797_ >= LIFETIME) {
            m_146870_();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(SKILL)));
    }
}
