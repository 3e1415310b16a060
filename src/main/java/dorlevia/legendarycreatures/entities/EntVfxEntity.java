/*
 * Base for GeckoLib-animated effect entities that act for a living owner. The owner is held both
 * as a UUID and as a cached entity. getOwner refreshes the cache on the server whenever it is
 * empty or m_213877_ reports it, and ownerDamage builds a damage source from that result. A synced
 * integer STATE, where 0 means hidden, lets subclasses switch what clients show. playersIn returns
 * the living players in a box that also pass EntitySelector.f_20406_.
 */
package dorlevia.legendarycreatures.entities;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public abstract class EntVfxEntity extends Entity implements GeoEntity {
    protected static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(EntVfxEntity.class, EntityDataSerializers.f_135028_);

    public static final int STATE_HIDDEN = 0;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Nullable
    private UUID ownerUuid;
    @Nullable
    private LivingEntity ownerCache;
    protected float damage;

    protected EntVfxEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    protected void setOwner(@Nullable LivingEntity owner) {
        this.ownerCache = owner;
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    protected LivingEntity getOwner() {
        // The lookup runs only on a server level. On a client the cache is returned as it is,
        // possibly null. A UUID that resolves to nothing, or to a non-living entity, sets the
        // cache to null.
        if ((this.ownerCache == null || this.ownerCache.m_213877_()) && this.ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.ownerUuid);
            this.ownerCache = entity instanceof LivingEntity living ? living : null;
        }
        return this.ownerCache;
    }

    protected DamageSource ownerDamage() {
        LivingEntity owner = this.getOwner();
        // With no owner found, m_269425_ supplies the source instead, so a source is returned
        // either way.
        return owner != null ? this.m_269291_().m_269333_(owner) : this.m_269291_().m_269425_();
    }

    protected List<Player> playersIn(AABB box) {
        return this.m_9236_().m_6443_(Player.class, box,
                p -> EntitySelector.f_20406_.test(p) && p.m_6084_());
    }

    public int getState() {
        return this.f_19804_.m_135370_(STATE);
    }

    protected void setState(int state) {
        this.f_19804_.m_135381_(STATE, state);
    }

    /**
     * Any value other than 0 counts as visible, so subclasses can define several visible states.
     */
    public boolean isVisibleState() {
        return this.getState() != STATE_HIDDEN;
    }

    @Override
    protected void m_8097_() {
        // Defaults to 1, so a new entity starts visible until a subclass sets STATE_HIDDEN.
        this.f_19804_.m_135372_(STATE, STATE_HIDDEN + 1);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so that clients create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
