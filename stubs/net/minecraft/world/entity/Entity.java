// Stand-in for Minecraft's Entity: position, motion, box, plain block collision, rotation, synced data, NBT and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public int f_19802_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public boolean f_19862_, f_19863_, f_19864_, f_19812_, f_19794_;
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    private boolean onGround, noGravity;
    @Nullable private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // Called when a synced value changes.
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    // Position and box.
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public double m_20188_() { return m_20186_() + m_20206_() * 0.85; }
    public AABB m_20191_() { return bb; }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double w = m_20205_() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    // moveTo: places the entity and its previous position there, facing the given way.
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public double m_20238_(Vec3 p) { return position.m_82557_(p); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // Rotation.
    public float m_146908_() { return yRot; }
    public void m_146922_(float r) { yRot = r; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float r) { xRot = Mth.m_14036_(r % 360, -90, 90); }

    // Motion.
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public boolean m_20096_() { return onGround; }
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_); }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    // Moves by the vector, stopped by solid blocks axis by axis (Y first), and updates the collision flags.
    public void m_6478_(MoverType type, Vec3 v) {
        if (f_19794_) {
            m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
            return;
        }
        AABB box = bb;
        double dy = clip(box, 1, v.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = clip(box, 0, v.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = clip(box, 2, v.f_82481_);
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        f_19862_ = dx != v.f_82479_ || dz != v.f_82481_;
        f_19863_ = dy != v.f_82480_;
        if (v.f_82480_ != 0) onGround = f_19863_ && v.f_82480_ < 0;
        if (f_19862_ || f_19863_) {
            m_20334_(dx != v.f_82479_ ? 0 : deltaMovement.f_82479_, f_19863_ ? 0 : deltaMovement.f_82480_, dz != v.f_82481_ ? 0 : deltaMovement.f_82481_);
        }
    }

    // How far the box can go along one axis (0 x, 1 y, 2 z) before it meets a solid block.
    private double clip(AABB box, int axis, double d) {
        if (d == 0) return 0;
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] lo = min.clone(), hi = max.clone();
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        for (int x = Mth.m_14107_(lo[0]); x < Math.ceil(hi[0]); x++)
            for (int y = Mth.m_14107_(lo[1]); y < Math.ceil(hi[1]); y++)
                for (int z = Mth.m_14107_(lo[2]); z < Math.ceil(hi[2]); z++) {
                    if (!level.m_8055_(new BlockPos(x, y, z)).blocksMotion()) continue;
                    int c = axis == 0 ? x : axis == 1 ? y : z;
                    if (d > 0 && c >= max[axis] - 1.0E-7) d = Math.min(d, c - max[axis]);
                    if (d < 0 && c + 1 <= min[axis] + 1.0E-7) d = Math.max(d, c + 1 - min[axis]);
                }
        return d;
    }

    // Ticking: the level calls this each tick after storing the previous position and counting the tick.
    public void m_8119_() {
        if (m_20186_() < level.m_141937_() - 64) m_146870_();
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // Removal.
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_213877_() { return removalReason != null; }
    @Nullable public RemovalReason m_146911_() { return removalReason; }
    public boolean m_6084_() { return !m_213877_(); }

    // NBT: the entity's own state, then the subclass's through m_7380_ / m_7378_.
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag(), motion = new ListTag();
        for (double d : new double[]{m_20185_(), m_20186_(), m_20189_()}) pos.add(DoubleTag.m_128500_(d));
        for (double d : new double[]{deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_}) motion.add(DoubleTag.m_128500_(d));
        tag.m_128365_("Pos", pos);
        tag.m_128365_("Motion", motion);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6);
        m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        onGround = tag.m_128471_("OnGround");
        m_20242_(tag.m_128471_("NoGravity"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", x=" + String.format("%.2f", m_20185_()) + ", y=" + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
