// Stand-in for Minecraft's Projectile: an entity shot by an owner; it is aimed, hits entities it may hit, and reacts to what it hits.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUuid;
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }

    // The owner, found again by its UUID on the server once the cached one is gone.
    @Nullable
    public Entity m_19749_() {
        if ((owner == null || owner.m_213877_()) && ownerUuid != null && m_9236_() instanceof ServerLevel level) owner = level.m_8791_(ownerUuid);
        return owner;
    }

    // Shoots along (x, y, z) at the speed, spread by the inaccuracy, and faces the flight.
    public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(f_19796_.m_188583_() * 0.0075 * inaccuracy, f_19796_.m_188583_() * 0.0075 * inaccuracy,
                f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(speed);
        m_20256_(v);
        m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * 180 / Math.PI));
        m_146926_((float) (Mth.m_14136_(v.f_82480_, v.m_165925_()) * 180 / Math.PI));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    // Alive, pickable, not a spectator and not its owner.
    protected boolean m_5603_(Entity entity) {
        return entity.m_6084_() && entity.m_6087_() && entity != m_19749_() && !(entity instanceof Player p && p.m_5833_());
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    // The host's blocks and entities do nothing of their own when a projectile strikes them; subclasses react.
    protected void m_5790_(EntityHitResult result) {
    }

    protected void m_8060_(BlockHitResult result) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUuid != null) tag.m_128362_("Owner", ownerUuid);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUuid = tag.m_128342_("Owner");
    }
}
