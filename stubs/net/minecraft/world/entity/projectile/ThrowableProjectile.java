// Stand-in for Minecraft's ThrowableProjectile: a projectile that flies by its motion, slowed by drag and pulled by its
// gravity, and hits the first block or hittable entity on the way.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    // Thrown from just under the owner's eyes.
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        m_5602_(owner);
    }

    protected float m_7139_() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        // The nearest entity it may hit on the way there, its box grown by 0.3 and its pick radius.
        double best = 2;
        for (Entity e : m_9236_().m_6443_(Entity.class, new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(2.0), this::m_5603_)) {
            double t = e.m_20191_().m_82400_(0.3 + e.m_6143_()).clip(from, to);
            if (t >= 0 && t < best) {
                best = t;
                hit = new EntityHitResult(e, from.m_82549_(to.m_82546_(from).m_82490_(t)));
            }
        }
        if (hit.m_6662_() != HitResult.Type.MISS && !m_9236_().f_46443_) m_6532_(hit);
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        double drag = m_20069_() ? 0.8 : 0.99;
        m_20334_(v.f_82479_ * drag, v.f_82480_ * drag - (m_20068_() ? 0 : m_7139_()), v.f_82481_ * drag);
    }
}
