/*
 * A flying mob whose feeding, panic and healing all run on counters that m_8024_ steps down once
 * per call. m_6071_ takes a flower from the player's hand and starts the emote and the feed
 * cooldown. When the emote runs out, m_8024_ moves the flower into the synced HELD_FLOWER and
 * starts regeneration, which heals at fixed steps and clears the flower when it ends. m_6469_
 * restarts panic on each hit that lands, and panic blocks feeding. While neither the approaching
 * nor the fleeing flag is set, m_8024_ steers the fairy back up to FLIGHT_ALTITUDE. The variant is
 * chosen from the biome in m_6518_ and kept in NBT under "Variant".
 */
package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

import dorlevia.legendarycreatures.entities.goals.FairyFleeGoal;
import dorlevia.legendarycreatures.entities.goals.FairyTemptGoal;

/**
 * A flying fairy: tempted by a flower in a player's hand, flees players without one, panics when
 * hit. Fed a flower it emotes, then holds the flower and regenerates, and is not fed again until
 * its feed cooldown ends.
 */
public class FairyEntity extends AnimatedCreatureEntity {
    /**
     * Synced variant index into VARIANT_BIOMES. m_8097_ registers it with 0, m_6518_ sets it from
     * the biome and m_7378_ restores it from the tag.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(FairyEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so clients see the held flower. It is empty except from the end of the emote to the
     * end of regeneration.
     */
    private static final EntityDataAccessor<ItemStack> HELD_FLOWER = SynchedEntityData.m_135353_(FairyEntity.class, EntityDataSerializers.f_135033_);
    /** The biomes of the variants, by variant index (the names FairyModel gives the variants). */
    private static final String[] VARIANT_BIOMES = {"cherry_grove", "birch_forest", "dark_forest", "taiga", "badlands", "beach"};
    /**
     * Each hit that lands resets panic to this value rather than adding to it. While it runs,
     * m_6071_ refuses flowers.
     */
    public static final int PANIC_TICKS = 100;
    /**
     * Calls of m_8024_ between feeding and the flower appearing in HELD_FLOWER.
     */
    public static final int EMOTE_TICKS = 40;
    /** Heals one point every REGEN_INTERVAL ticks while regenerating. */
    public static final int REGEN_TICKS = 200;
    /**
     * With REGEN_TICKS 200, heals fall when the counter reaches 180, 160, …, 20 and 0, which makes
     * ten heals.
     */
    public static final int REGEN_INTERVAL = 20;
    /**
     * Starts together with the emote. The 40-tick emote and the 200-tick regeneration end long
     * before it, so the fairy sits idle for the rest of the 1200 before it takes another flower.
     */
    public static final int FEED_COOLDOWN_TICKS = 1200;
    /** Blocks above the ground the fairy keeps to when no goal moves it. */
    public static final int FLIGHT_ALTITUDE = 3;

    /**
     * All four counters are 0 when idle and only count down in m_8024_. panicTicks and the feeding
     * ones are only set where m_9236_().f_46443_ is false.
     */
    private int panicTicks;
    private int emoteTicks;
    private int regenTicks;
    private int feedCooldown;
    /**
     * Unsynced one-item copy of the fed flower, held only for the length of the emote. Clients see
     * it only once m_8024_ moves it into HELD_FLOWER.
     */
    private ItemStack fedFlower = ItemStack.f_41583_;
    /**
     * Written only through setApproaching and setFleeing. While either is true, m_8024_ leaves the
     * fairy's height alone.
     */
    private boolean approaching;
    private boolean fleeing;

    /**
     * The flying move control and path navigation let the m_26519_ call in m_8024_ plan a path
     * straight up through the air.
     */
    public FairyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
        this.f_21344_ = new FlyingPathNavigation(this, level);
        this.m_20242_(true);
    }

    /**
     * Static, so it can be read without an instance. It sets three values on Mob.m_21552_(), with
     * f_22280_ as the fairy's only extra over the ground creatures.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22280_, 0.6);
    }

    /**
     * super runs first, then both keys get defaults, so getVariant and getHeldFlower have an entry
     * to read before m_6518_ or m_8024_ writes one.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, 0);
        this.f_19804_.m_135372_(HELD_FLOWER, ItemStack.f_41583_);
    }

    /**
     * Lower priority numbers win in the goal selector, so fleeing at 1 takes precedence over
     * tempting at 3.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new FairyFleeGoal(this, 8.0F, 1.0, 1.5, 4.0F));
        this.f_21345_.m_25352_(3, new FairyTemptGoal(this, 1.0));
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(VARIANT);
    }

    public ItemStack getHeldFlower() {
        return this.f_19804_.m_135370_(HELD_FLOWER);
    }

    /**
     * True from feeding until the emote counter reaches 0. m_6071_ turns flowers away during this
     * time.
     */
    public boolean isEmoting() {
        return this.emoteTicks > 0;
    }

    public boolean isPanicking() {
        return this.panicTicks > 0;
    }

    /**
     * Stays true through the emote, through regeneration and beyond, until the full
     * FEED_COOLDOWN_TICKS have counted down.
     */
    public boolean isOnFeedCooldown() {
        return this.feedCooldown > 0;
    }

    public boolean isRegenerating() {
        return this.regenTicks > 0;
    }

    /**
     * Only stored here. m_8024_ reads the flag before correcting altitude.
     */
    public void setApproaching(boolean approaching) {
        this.approaching = approaching;
    }

    public void setFleeing(boolean fleeing) {
        this.fleeing = fleeing;
    }

    /** Blocks the fairy is below its flight altitude over the ground under it; 0 at or above. */
    public int getAltitudeCorrection() {
        // The ground is the MOTION_BLOCKING_NO_LEAVES height at the fairy's x and z, so leaves
        // below it do not count as ground.
        BlockPos pos = this.m_20183_();
        int ground = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        // With ground 64 and the fairy at y 65, the result is 3 - 1 = 2, and at y 67 or higher it
        // is 0. Under an overhang the fairy's y can lie below the heightmap value, which gives
        // more than FLIGHT_ALTITUDE.
        return Math.max(0, FLIGHT_ALTITUDE - (pos.m_123342_() - ground));
    }

    /** Whether the entity holds a flower, in either hand. */
    public static boolean isHoldingFlower(LivingEntity entity) {
        // Static and takes any LivingEntity, so it can test players. m_6071_ instead tests only
        // the hand used.
        return entity.m_21205_().m_204117_(ItemTags.f_13149_) || entity.m_21206_().m_204117_(ItemTags.f_13149_);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // The biome is looked up at the fairy's own block position when this call is made.
        Holder<Biome> biome = level.m_204166_(this.m_20183_());
        int variant = 0;
        // Every entry is checked, and a later match would overwrite an earlier one. With no match
        // the variant stays 0, the same as cherry_grove: a fairy in a plains biome gets 0, and one
        // in birch_forest gets 1.
        for (int i = 0; i < VARIANT_BIOMES.length; i++) {
            if (biome.m_203373_(new ResourceLocation("minecraft", VARIANT_BIOMES[i]))) variant = i;
        }
        // The variant is stored before super runs, so the value is already in place when the
        // parent spawn logic runs.
        this.f_19804_.m_135381_(VARIANT, variant);
        return super.m_6518_(level, difficulty, spawnType, groupData, tag);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Anything but a flower, or a fairy that is emoting, panicking or on cooldown, falls
        // through to the parent's handling with no state change.
        if (!stack.m_204117_(ItemTags.f_13149_) || isEmoting() || isPanicking() || isOnFeedCooldown()) {
            return super.m_6071_(player, hand);
        }
        // The client side claims the interaction but changes nothing, because the counters are
        // only kept on the server side.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.CONSUME;
        }
        // fedFlower is built from the stack before m_41774_(1) touches the player's stack, and
        // that call is skipped when player.m_150110_().f_35937_ is set.
        this.fedFlower = stack.m_41777_();
        this.fedFlower.m_41764_(1);
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The emote and cooldown start together, so after 40 calls the flower shows, after 240
        // regeneration ends, and after 1200 another flower is taken.
        this.emoteTicks = EMOTE_TICKS;
        this.feedCooldown = FEED_COOLDOWN_TICKS;
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false; // a flier takes no fall damage
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Panic starts only when super reports that damage was taken, and only where
        // m_9236_().f_46443_ is false.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_) {
            this.panicTicks = PANIC_TICKS;
        }
        return hurt;
    }

    @Override
    protected void m_8024_() {
        // super runs before the counters, and each counter stops at 0 rather than going negative.
        super.m_8024_();
        if (this.panicTicks > 0) this.panicTicks--;
        if (this.feedCooldown > 0) this.feedCooldown--;
        // The emote ends in holding the fed flower while regenerating.
        if (this.emoteTicks > 0 && --this.emoteTicks == 0) {
            // fedFlower is then reset to empty so that a later feeding starts from a clean copy.
            this.f_19804_.m_135381_(HELD_FLOWER, this.fedFlower);
            this.fedFlower = ItemStack.f_41583_;
            // The block below decrements in this same call, so the first value it sees is 199.
            this.regenTicks = REGEN_TICKS;
        }
        if (this.regenTicks > 0) {
            // Because 0 % 20 is 0, the last heal lands on the same call that ends regeneration.
            if (--this.regenTicks % REGEN_INTERVAL == 0) this.m_5634_(1.0F);
            // The flower is cleared after that final heal, so HELD_FLOWER is empty again once
            // regenerating stops.
            if (this.regenTicks == 0) this.f_19804_.m_135381_(HELD_FLOWER, ItemStack.f_41583_);
        }
        // Unless a goal leads it, the fairy climbs back to its flight altitude.
        int correction = getAltitudeCorrection();
        // Nothing happens when a goal flag is set, when the fairy is already high enough, or
        // unless m_21573_().m_26571_() holds, which keeps a fresh path from being issued while the
        // current state says otherwise.
        if (!this.approaching && !this.fleeing && correction > 0 && this.m_21573_().m_26571_()) {
            // The target is straight up from the current exact position: a correction of 2 at y
            // 65.3 aims at y 67.3, at speed 1.0.
            this.m_21573_().m_26519_(this.m_20185_(), this.m_20186_() + correction, this.m_20189_(), 1.0);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the variant is written here. The other counters and fedFlower are not part of this
        // tag.
        tag.m_128405_("Variant", getVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Whatever integer the tag holds becomes the variant as is, without being clamped to the
        // six VARIANT_BIOMES indices.
        this.f_19804_.m_135381_(VARIANT, tag.m_128451_("Variant"));
    }
}
