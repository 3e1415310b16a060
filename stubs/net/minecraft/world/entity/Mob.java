// Stand-in for Minecraft's Mob: goals and targets, navigation, move, look, jump and body controls, the server AI step, finalizeSpawn.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected LookControl f_21365_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    protected int f_21364_;
    private final BodyRotationControl bodyRotationControl;
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean aggressive, persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21343_ = new JumpControl(this);
        this.bodyRotationControl = new BodyRotationControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    /**
     * Only follow range is added, at its default, where Minecraft sets it to 16 and also adds
     * attack knockback.
     */
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22266_(Attributes.f_22277_); }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public MoveControl m_21566_() { return f_21342_; }
    public LookControl m_21563_() { return f_21365_; }
    public JumpControl m_21569_() { return f_21343_; }
    public PathNavigation m_21573_() { return f_21344_; }
    public Sensing m_21574_() { return sensing; }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    public boolean m_5912_() { return aggressive; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public void m_21530_() { this.persistenceRequired = true; }
    // doHurtTarget: a melee hit as strong as the attack damage attribute.
    public boolean m_7327_(Entity target) { return target.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_)); }
    public boolean m_21532_() { return persistenceRequired; }
    // requiresCustomPersistence: a mob riding another would; the host's entities carry no passengers.
    public boolean m_8023_() { return false; }

    public int m_8085_() { return 75; }

    // The most of its kind the natural spawner places together.
    public int m_5792_() { return 4; }

    /**
     * Returns the field as is; Minecraft adds more for each droppable equipped item.
     */
    @Override
    public int m_213860_() { return f_21364_; }

    // The ambient sound (none for a plain mob), played now and then while alive: each tick a chance that grows.
    @Nullable protected net.minecraft.sounds.SoundEvent m_7515_() { return null; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -m_8100_();
            m_8032_();
        }
    }

    // The ambient sound's least interval, and playing it.
    public int m_8100_() { return 80; }
    public void m_8032_() {
        net.minecraft.sounds.SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }
    public int m_8132_() { return 40; }

    // Walking speed sets the forward input too.
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        this.m_21564_(speed);
    }

    // Goal selection runs every other tick; goals asking for it tick every tick.
    @Override
    protected void m_6140_() {
        this.sensing.m_26789_();
        if ((this.f_19797_ + this.m_19879_()) % 2 == 0 || this.f_19797_ <= 1) {
            this.f_21346_.m_25373_();
            this.f_21345_.m_25373_();
        } else {
            this.f_21346_.m_186081_(false);
            this.f_21345_.m_186081_(false);
        }
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
        this.f_21343_.m_8124_();
    }

    protected void m_8024_() {
    }

    /**
     * Dead mobs pass and live ones go straight to the mob hook; Minecraft first handles leads and
     * spawn eggs here.
     */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return this.m_6084_() ? this.m_6071_(player, hand) : InteractionResult.PASS; }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected void tickHeadTurn() { this.bodyRotationControl.m_8121_(); }

    // The follow range gets a small random bonus, as a newly spawned mob does.
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // The bonus is uniform within ±0.055 of the base and handedness is left alone, whereas
        // Minecraft uses a triangle distribution and makes about one mob in twenty left-handed.
        var followRange = this.m_21051_(Attributes.f_22277_);
        if (followRange != null) {
            followRange.m_22125_(new AttributeModifier(UUID.randomUUID(), "Random spawn bonus", (this.f_19796_.m_188500_() - 0.5) * 0.11, AttributeModifier.Operation.MULTIPLY_BASE));
        }
        return spawnData;
    }

    /**
     * Only the persistence flag is saved and read back; Minecraft also stores equipment, drop
     * chances, leash, handedness and the no-AI flag.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
