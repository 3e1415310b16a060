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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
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
    @Nullable private DamageSource lastDamageSource;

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

    // Items by slot: the hands, and the four armor slots worn.
    private final Map<EquipmentSlot, ItemStack> armorItems = new EnumMap<>(EquipmentSlot.class);
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? m_21205_() : slot == EquipmentSlot.OFFHAND ? m_21206_() : armorItems.getOrDefault(slot, ItemStack.f_41583_);
    }
    // setItemSlot: the old item's attribute modifiers for the slot leave the wearer, the new one's apply.
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = m_6844_(slot);
        old.m_41720_().getAttributeModifiers(slot, old).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null) i.m_22130_(m); });
        stack.m_41720_().getAttributeModifiers(slot, stack).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null) i.m_22125_(m); });
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) m_21008_(slot == EquipmentSlot.MAINHAND ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, stack);
        else armorItems.put(slot, stack);
    }
    public Iterable<ItemStack> m_6168_() {
        return java.util.List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }
    // broadcastBreakEvent for a slot: clients show the item breaking (entity events 47 to 52).
    public void m_21166_(EquipmentSlot slot) {
        int event = switch (slot) { case MAINHAND -> 47; case OFFHAND -> 48; case HEAD -> 49; case CHEST -> 50; case FEET -> 51; case LEGS -> 52; };
        this.m_9236_().m_7605_(this, (byte) event);
    }

    public MobType m_6336_() { return MobType.f_21640_; }
    // onClimbable: standing in a block of the climbable tag.
    public boolean m_6147_() { return this.m_9236_().m_8055_(this.m_20183_()).m_204336_(net.minecraft.tags.BlockTags.f_13082_); }

    // calculateEntityAnimation: the limb swing speed follows how far the entity moved this tick.
    public float walkAnimationSpeed;
    public void m_267651_(boolean withY) {
        double dx = this.m_20185_() - this.f_19854_, dy = withY ? this.m_20186_() - this.f_19855_ : 0, dz = this.m_20189_() - this.f_19856_;
        float target = Math.min((float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0F, 1.0F);
        this.walkAnimationSpeed += (target - this.walkAnimationSpeed) * 0.4F;
    }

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
        // A raised shield facing the hit stops it, as much as the shield-block event leaves it to stop.
        if (amount > 0 && this.isDamageSourceBlocked(source)) {
            net.minecraftforge.event.entity.living.ShieldBlockEvent event = new net.minecraftforge.event.entity.living.ShieldBlockEvent(this, source, amount);
            if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) {
                amount -= event.getBlockedDamage();
                if (amount <= 0) return false;
            }
        }
        // Types in #bypasses_cooldown hit in full whatever the invulnerability time.
        if (this.f_19802_ > 10 && !source.m_269533_(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= this.lastHurt) return false;
            this.m_21153_(this.m_21223_() - (amount - this.lastHurt));
            this.lastHurt = amount;
        } else {
            this.lastHurt = amount;
            this.f_19802_ = 20;
            this.f_20916_ = 10;
            this.m_21153_(this.m_21223_() - amount);
        }
        this.lastDamageSource = source;
        if (source.m_7639_() instanceof LivingEntity attacker) this.m_6703_(attacker);
        SoundEvent sound = this.m_21224_() ? this.m_5592_() : this.m_7975_(source);
        if (sound != null) this.m_5496_(sound, this.m_6121_(), this.m_6100_());
        if (this.m_21224_()) this.m_6667_(source);
        return true;
    }

    @Nullable public DamageSource getLastDamageSource() { return lastDamageSource; }

    // Death: the loot table drops its items; a kill by a player drops the experience reward.
    public void m_6667_(DamageSource source) {
        if (this.m_213877_() || this.f_20890_) return;
        this.f_20890_ = true;
        if (!this.m_9236_().f_46443_ && this.m_6125_()) this.dropLoot();
        if (this.m_9236_() instanceof ServerLevel level && source.m_7639_() instanceof Player && this.m_6149_()) ExperienceOrb.award(level, this.m_20182_(), this.m_213860_());
    }

    // getDefaultLootTable: entities/<type id>, or none for a type outside the registry.
    @Nullable
    public ResourceLocation m_7582_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this.m_6095_());
        return id == null ? null : new ResourceLocation(id.getNamespace(), "entities/" + id.getPath());
    }

    // The loot table's items, if data/<namespace>/loot_tables/<path>.json is on the classpath: each pool rolls its
    // entries by weight; an item entry drops its item, counted by a set_count function.
    private void dropLoot() {
        ResourceLocation table = this.m_7582_();
        if (table == null) return;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("data/" + table.getNamespace() + "/loot_tables/" + table.getPath() + ".json")) {
            if (in == null) return;
            for (JsonElement p : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools")) {
                JsonArray entries = p.getAsJsonObject().getAsJsonArray("entries");
                int total = 0;
                for (JsonElement e : entries) total += e.getAsJsonObject().has("weight") ? e.getAsJsonObject().get("weight").getAsInt() : 1;
                for (int roll = lootNumber(p.getAsJsonObject().get("rolls")); roll > 0 && total > 0; roll--) {
                    int pick = this.f_19796_.m_188503_(total);
                    for (JsonElement e : entries) {
                        JsonObject entry = e.getAsJsonObject();
                        if ((pick -= entry.has("weight") ? entry.get("weight").getAsInt() : 1) >= 0) continue;
                        if (!entry.get("type").getAsString().equals("minecraft:item")) break;
                        int count = 1;
                        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions"))
                            if (f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) count = lootNumber(f.getAsJsonObject().get("count"));
                        ResourceLocation item = new ResourceLocation(entry.get("name").getAsString());
                        this.m_5552_(new ItemStack(Item.byName(item.getNamespace().equals("minecraft") ? item.getPath() : item.toString()), count), 0);
                        break;
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    // A loot number: a constant, or uniform between min and max.
    private int lootNumber(JsonElement n) {
        if (n.isJsonPrimitive()) return n.getAsInt();
        int min = n.getAsJsonObject().get("min").getAsInt(), max = n.getAsJsonObject().get("max").getAsInt();
        return min + this.f_19796_.m_188503_(max - min + 1);
    }

    // getExperienceReward
    public int m_213860_() { return 0; }

    // The hurt and death sounds (a plain living entity has none), at its volume and voice pitch.
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    public float m_6100_() { return (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F; }

    // addEffect, with the entity that gave it.
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) { return this.m_7292_(effect); }

    // A fall beyond 3 blocks hurts a block's worth each.
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && this.m_6469_(source, damage);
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
        if (!this.m_9236_().f_46443_) {
            for (MobEffectInstance e : java.util.List.copyOf(activeEffects.values())) {
                if (e.m_19544_().m_6584_(e.m_19557_(), e.m_19564_())) e.m_19544_().m_6742_(this, e.m_19564_());
            }
            activeEffects.values().removeIf(e -> !e.tick());
        }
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
        if (this.m_6107_()) {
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
        if (this.m_6147_()) { // climbing: a slow fall that does not add up to fall damage
            this.f_19789_ = 0;
            v = new Vec3(v.f_82479_, Math.max(v.f_82480_, -0.15), v.f_82481_);
        }
        double drag = discardFriction ? 1 : ground ? 0.546 : this.m_20068_() ? 0.8 : 0.91, dragY = discardFriction ? 1 : this.m_20068_() ? 0.8 : 0.98;
        this.m_20334_(v.f_82479_ * drag, this.m_20068_() ? v.f_82480_ * dragY : (v.f_82480_ - 0.08) * dragY, v.f_82481_ * drag);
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

    // isImmobile: a dying entity neither thinks nor walks.
    protected boolean m_6107_() { return this.m_21224_(); }
    // Whether its death drops loot and experience.
    protected boolean m_6125_() { return true; }
    public boolean m_6149_() { return true; }
    @Override public boolean m_6087_() { return !this.m_213877_(); }
    @Override public void m_6074_() { this.m_6469_(this.m_269291_().genericKill(), Float.MAX_VALUE); }

    // setDiscardFriction: travel keeps the motion undamped.
    private boolean discardFriction;
    public void m_147244_(boolean discard) { this.discardFriction = discard; }

    // knockback: pushed away from (x, z), less by its knockback resistance.
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - this.m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        this.f_19812_ = true;
        Vec3 push = new Vec3(x, 0, z).m_82541_().m_82490_(strength), v = this.m_20184_();
        this.m_20334_(v.f_82479_ / 2 - push.f_82479_, this.m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - push.f_82481_);
    }

    // Using an item (raising a shield): the stack in use and its hand.
    private ItemStack useItem = ItemStack.f_41583_;
    @Nullable private InteractionHand usedHand;
    public void m_6672_(InteractionHand hand) {
        this.useItem = this.m_21120_(hand);
        this.usedHand = hand;
    }
    public ItemStack m_21211_() { return useItem; }
    public InteractionHand m_7655_() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.usedHand = null;
    }
    public boolean m_21254_() { return useItem.m_41720_() instanceof net.minecraft.world.item.ShieldItem; }
    // broadcastBreakEvent: the item in the hand broke; clients show it (entity events 47 and 48).
    public void m_21190_(InteractionHand hand) { this.m_9236_().m_7605_(this, hand == InteractionHand.MAIN_HAND ? (byte) 47 : (byte) 48); }

    // A blocking entity stops hits from in front of it that a shield can stop.
    protected boolean isDamageSourceBlocked(DamageSource source) {
        Vec3 from = source.m_7270_();
        if (!this.m_21254_() || from == null || source.m_269533_(DamageTypeTags.f_276146_)) return false;
        Vec3 to = new Vec3(from.f_82479_ - this.m_20185_(), 0, from.f_82481_ - this.m_20189_()).m_82541_();
        return to.m_82526_(this.m_20171_(0, this.f_20885_)) > 0;
    }
}
