// Stand-in for Minecraft's Entity: position, motion, box, plain block collision, rotation, synced data, NBT and removal.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundSource;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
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
    private EntityDimensions dimensions;
    public float f_19789_;
    private float moveDist, nextStep = 1;
    @Nullable private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.dimensions = EntityDimensions.m_20395_(type.m_20678_(), type.m_20679_());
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
    public EntityType<?> getType() { return m_6095_(); }
    public UUID getUUID() { return m_20148_(); }

    // Forge's persistent data: the mod's own tags on the entity, saved with it as "ForgeData".
    @Nullable private CompoundTag persistentData;

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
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
    public BlockPos blockPosition() { return m_20183_(); }
    public float m_20205_() { return dimensions.width(); }
    public float m_20206_() { return dimensions.height(); }
    // The size in a pose: the type's, unless a subclass says otherwise.
    public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20395_(type.m_20678_(), type.m_20679_()); }
    // refreshDimensions: takes the size the pose gives, keeping the feet where they are.
    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }
    // Random points within the box, scaled around its centre line.
    public double m_20208_(double scale) { return m_20185_() + m_20205_() * (2 * f_19796_.m_188500_() - 1) * scale; }
    public double m_20262_(double scale) { return m_20189_() + m_20205_() * (2 * f_19796_.m_188500_() - 1) * scale; }
    public AABB m_6921_() { return m_20191_(); }
    // Render range: 64 box sizes, times the view scale.
    public static double viewScale = 1.0;
    public static double m_20150_() { return viewScale; }
    public boolean m_6783_(double distanceSqr) {
        double size = (bb.f_82291_ - bb.f_82288_ + bb.f_82292_ - bb.f_82289_ + bb.f_82293_ - bb.f_82290_) / 3 * 64 * m_20150_();
        return distanceSqr < size * size;
    }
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
    public double distanceToSqr(Vec3 p) { return m_20238_(p); }
    public double m_20275_(double x, double y, double z) { return m_20238_(new Vec3(x, y, z)); }
    // isControlledByLocalInstance: the server moves its entities; the client copies follow it.
    public boolean m_6109_() { return !level.f_46443_; }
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
        BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
        m_7840_(dy, onGround, level.m_8055_(below), below);
        // A step sound each block walked on the ground.
        moveDist += (float) Math.sqrt(dx * dx + dz * dz);
        if (onGround && moveDist > nextStep && !level.m_8055_(below).m_60795_()) {
            nextStep = moveDist + 1;
            m_7355_(below, level.m_8055_(below));
        }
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
        m_6075_();
    }

    // baseTick: in fire it burns (8 seconds), burning counts down; far below the world the entity is gone.
    public void m_6075_() {
        if (m_20075_().m_60734_() instanceof net.minecraft.world.level.block.FireBlock) m_20254_(8);
        else if (fireTicks > 0) fireTicks--;
        if (m_20186_() < level.m_141937_() - 64) m_146870_();
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // checkFallDamage: falling adds up; on landing the fall is taken and cleared.
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0;
        } else if (dy < 0) {
            f_19789_ -= (float) dy;
        }
    }

    // causeFallDamage: a plain entity takes none.
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // playStepSound: the host's blocks have no step sounds of their own.
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    // A flag the mod's partridge raises (true); nothing in the flat world reads it.
    public boolean m_6090_() { return false; }

    // gameEvent: heard by the level's listeners at the entity.
    public void m_146852_(GameEvent event, @Nullable Entity cause) { level.gameEvent(cause, event, m_20182_()); }

    // spawnAtLocation: the stack dropped at the entity, raised by yOffset.
    @Nullable
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    // lookAt: turns the anchor point to face the target.
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI));
        m_146922_((float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90);
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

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
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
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
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", x=" + String.format("%.2f", m_20185_()) + ", y=" + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED;

        // shouldDestroy: the entity is gone for good (the host unloads none).
        public boolean m_146965_() { return true; }
    }

    public SynchedEntityData m_20088_() { return f_19804_; }

    // Handles an entity event the server broadcast (on the client copy); the base entity knows none.
    public void m_7822_(byte event) {
    }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    // Plays the sound at the entity for everyone around.
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    // Burning, for the given seconds.
    private int fireTicks;
    public boolean m_6060_() { return fireTicks > 0; }
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    public double m_20227_(double scale) { return m_20186_() + m_20206_() * scale; }
    // The block the feet are in.
    public BlockState m_20075_() { return level.m_8055_(m_20183_()); }

    // The unit vector of a look at the pitch and yaw (degrees).
    public Vec3 m_20171_(float xRot, float yRot) { return Vec3.m_82498_(xRot, yRot); }

    // Whether projectiles and attacks can hit it (none by default), and how far its box grows for them.
    public boolean m_6087_() { return false; }
    public float m_6143_() { return 0; }
    // Whether other entities push it; the host pushes none.
    public boolean m_6094_() { return false; }
    // Whether it is written out with its level.
    public boolean m_142391_() { return true; }
    // A removed entity takes no more damage.
    public boolean m_6673_(DamageSource source) { return m_213877_(); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    // The packet that makes the client's copy.
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
        return listener -> listener.addEntity(this);
    }

    // getName: the type's translated name, "entity.<namespace>.<path>".
    public net.minecraft.network.chat.Component m_7755_() {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type);
        return net.minecraft.network.chat.Component.m_237115_("entity." + id.getNamespace() + "." + id.getPath());
    }
}
