// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hurt and death, held items, body and head turning, walking and flying physics.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> handItems = new EnumMap<>(InteractionHand.class);
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20900_, f_20901_, f_20902_;
    public int f_20916_, f_20919_;
    protected boolean f_20899_, f_20890_;
    private float speed, lastHurt;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(this.m_21233_());
        this.f_20883_ = this.f_20885_ = this.m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    // Health.
    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH_ID); }
    public void m_21153_(float health) { this.f_19804_.m_135381_(DATA_HEALTH_ID, Mth.m_14036_(health, 0, this.m_21233_())); }
    public float m_21233_() { return (float) this.m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (this.m_21223_() > 0) this.m_21153_(this.m_21223_() + amount); }
    public boolean m_21224_() { return this.m_21223_() <= 0; }
    @Override public boolean m_6084_() { return !this.m_213877_() && this.m_21223_() > 0; }

    // Attributes.
    public AttributeMap m_21204_() { return attributes; }
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    // Effects.
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old != null && old.m_19564_() > effect.m_19564_()) return false;
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    // Held items.
    public ItemStack m_21120_(InteractionHand hand) { return handItems.getOrDefault(hand, ItemStack.f_41583_); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { handItems.put(hand, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    // Rotation of head and body.

    // Movement input, read by travel.
    public float m_6113_() { return speed; }
    public void m_7910_(float speed) { this.speed = speed; }
    public void m_21564_(float v) { f_20902_ = v; }
    public void m_21567_(float v) { f_20901_ = v; }
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }

    // Hurt: within the invulnerability time only the part above the last hit counts.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.m_21224_() || this.m_213877_()) return false;
        if (this.f_19802_ > 10) {
            if (amount <= this.lastHurt) return false;
            this.m_21153_(this.m_21223_() - (amount - this.lastHurt));
            this.lastHurt = amount;
        } else {
            this.lastHurt = amount;
            this.f_19802_ = 20;
            this.f_20916_ = 10;
            this.m_21153_(this.m_21223_() - amount);
        }
        if (source.m_7639_() instanceof LivingEntity attacker) this.m_6703_(attacker);
        if (this.m_21224_()) this.m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (this.m_213877_() || this.f_20890_) return;
        this.f_20890_ = true;
    }

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6703_(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    // Line of sight: no block that stops movement between the two eyes.
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != this.m_9236_()) return false;
        Vec3 from = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        int steps = (int) Math.ceil(from.m_82554_(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            if (this.m_9236_().m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).blocksMotion()) return false;
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
        if (this.f_19802_ > 0) this.f_19802_--;
        if (this.f_20916_ > 0) this.f_20916_--;
        if (this.m_21224_()) this.m_6153_();
        if (!this.m_9236_().f_46443_) activeEffects.values().removeIf(e -> !e.tick());
        this.m_8107_();
        this.tickHeadTurn();
    }

    // Body turning after movement; Mob hands it to its body rotation control.
    protected void tickHeadTurn() {
        if (this.m_20184_().m_165924_() > 2.5E-7) this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.f_20883_ + Mth.m_14036_(Mth.m_14177_(this.f_20885_ - this.f_20883_), -75, 75);
    }

    // Removes the dead entity once its death time reaches 20 ticks.
    protected void m_6153_() {
        if (++this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) this.m_142687_(RemovalReason.KILLED);
    }

    public void m_8107_() {
        if (this.m_21224_()) {
            this.f_20902_ = this.f_20900_ = this.f_20901_ = 0;
        } else if (!this.m_9236_().f_46443_) {
            this.m_6140_();
        }
        if (this.f_20899_ && this.m_20069_()) this.m_20256_(this.m_20184_().m_82520_(0, 0.04, 0));
        else if (this.f_20899_ && this.m_20096_()) this.m_6135_();
        this.m_7023_(new Vec3(this.f_20900_, this.f_20901_, this.f_20902_));
    }

    protected void m_6140_() {
    }

    protected void m_6135_() {
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_, 0.42, v.f_82481_);
    }

    // Travel: the input turned by the yaw and scaled by the speed; gravity unless no-gravity; drag (stronger when flying).
    public void m_7023_(Vec3 input) {
        boolean ground = this.m_20096_();
        float amount = ground ? this.m_6113_() * 1.327F : this.m_20068_() ? this.m_6113_() * 0.1F : 0.02F;
        double len = input.m_82553_();
        if (len > 1.0E-7) {
            Vec3 in = (len > 1 ? input.m_82541_() : input).m_82490_(amount);
            float yaw = this.m_146908_() * ((float) Math.PI / 180F);
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            this.m_20256_(this.m_20184_().m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
        }
        this.m_6478_(MoverType.SELF, this.m_20184_());
        Vec3 v = this.m_20184_();
        double drag = ground ? 0.546 : this.m_20068_() ? 0.8 : 0.91;
        this.m_20334_(v.f_82479_ * drag, this.m_20068_() ? v.f_82480_ * 0.8 : (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * drag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128405_("DeathTime", this.f_20919_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
        this.f_20919_ = tag.m_128451_("DeathTime");
    }
}
