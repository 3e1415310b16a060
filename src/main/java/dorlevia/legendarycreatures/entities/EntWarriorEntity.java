package dorlevia.legendarycreatures.entities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.registry.SoundRegistry;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * The Ent warrior: a melee fighter with two combat skills, the {@code double_slash} (two swipes)
 * and the {@code triple_slash} (three swipes). It blocks projectiles from the front with its shield.
 */
public class EntWarriorEntity extends EntEntity {
    /**
     * Looping run clip, used in place of WALK whenever m_5912_() is true.
     */
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");

    /** The {@code death} clip length, for {@link #getDeathTicks}. */
    public static final int DEATH_TICKS = 33;
    /** The summon animation's length in ticks. */
    public static final int SUMMON_ANIMATION_TICKS = 30;

    /** Target distance within which a slash can start. */
    public static final double SLASH_TRIGGER_RANGE = 4.5;
    /** Reach of each swipe's damage cone. */
    public static final double SLASH_REACH = 2.5;
    /** Either side of the mob's facing for the swipe: a forward arc, not the whole 360°. */
    public static final double SLASH_HALF_ANGLE = 65;
    /** Ticks before each swipe's strike that the mob steps toward the target to keep it in reach. */
    public static final int SLASH_LUNGE_LEAD = 2;
    /** Skill ticks where the double slash hits. */
    public static final int[] DOUBLE_SLASH_HITS = {13, 26};
    /**
     * Ends 14 ticks after the last hit at 26, leaving the follow-through inside the skill.
     */
    public static final int DOUBLE_SLASH_DURATION = 40;
    /** Skill ticks where the triple slash hits. */
    public static final int[] TRIPLE_SLASH_HITS = {13, 26, 39};
    /**
     * Ends 18 ticks after the last hit at 39.
     */
    public static final int TRIPLE_SLASH_DURATION = 57;
    /**
     * Added to each slash's duration for the first two EntSkill values: 40 + 40 = 80 for the
     * double, 57 + 40 = 97 for the triple.
     */
    public static final int SLASH_PAUSE = 40;
    /** Chance (of 100) the triple slash is picked instead of the double slash. */
    public static final int TRIPLE_SLASH_CHANCE = 20;

    public EntWarriorEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Experience reward.
        this.f_21364_ = 8;
        // Both slashes are registered; pickSkill decides which one fires.
        this.skills.add(new Slashes("double_slash", DOUBLE_SLASH_DURATION, DOUBLE_SLASH_HITS));
        this.skills.add(new Slashes("triple_slash", TRIPLE_SLASH_DURATION, TRIPLE_SLASH_HITS));
    }

    @Override
    protected boolean allowsSkillRepeat() {
        return true;
    }

    /**
     * Rolls the triple slash with a {@value TRIPLE_SLASH_CHANCE} in 100 chance, otherwise the double
     * slash; falls back to the default pick if the rolled one isn't usable.
     */
    @Override
    protected EntSkill pickSkill(List<EntSkill> usable) {
        // m_188503_(100) yields 0 to 99, so 20 of the 100 values pick the triple.
        boolean triple = m_217043_().m_188503_(100) < TRIPLE_SLASH_CHANCE;
        for (EntSkill skill : usable) {
            if (skill instanceof Slashes slashes && slashes.isTriple() == triple) return skill;
        }
        // Reached when the rolled slash is not in the usable list.
        return super.pickSkill(usable);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 35)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.26)
                .m_22268_(Attributes.f_22277_, 24)
                .m_22268_(Attributes.f_22278_, 1);
    }

    @Override
    protected RawAnimation getMoveAnimation() {
        return m_5912_() ? RUN : WALK;
    }

    @Override
    protected EntCombatMoveGoal createCombatMoveGoal() {
        return EntCombatMoveGoal.melee(this, 1.0, 2.5);
    }

    @Override
    protected String[] getActionAnimations() {
        return new String[] {"double_slash", "triple_slash"};
    }

    @Override
    protected String[] getReactionAnimations() {
        return new String[] {"raise_shield"};
    }

    @Override
    protected boolean hasHurtAnimation() {
        return true;
    }

    @Override
    protected int summonAnimationTicks() {
        return SUMMON_ANIMATION_TICKS;
    }

    @Override
    protected int getDeathTicks() {
        return DEATH_TICKS;
    }

    // ========================= Shield block =========================

    /** Projectile damage, by damage type or by the direct source being a projectile. */
    private static boolean isShot(DamageSource source) {
        // Either test alone is enough, so a projectile without the tag still counts as a shot.
        return source.m_269533_(DamageTypeTags.f_268524_) || source.m_7640_() instanceof Projectile;
    }

    /**
     * The shield raises only for a shot coming from the front half the warrior faces, and not while
     * it is using a skill, being summoned or dying. Damage carrying either excluded tag gets past,
     * as does an arrow whose m_36796_ value is above zero.
     */
    private boolean blocksWithShield(DamageSource source) {
        // Any non-shot, or a warrior busy with a skill, summoning or dying, takes the hit
        // normally.
        if (!EntWarriorEntity.isShot(source) || isUsingSkill() || isSummonSpawning() || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_276146_) || source.m_269533_(DamageTypeTags.f_268738_)) return false;
        // Such an arrow is never blocked, whatever side it comes from.
        if (source.m_7640_() instanceof AbstractArrow arrow && arrow.m_36796_() > 0) return false;
        Vec3 from = source.m_7270_();
        // With no source position the direction can't be judged, so the hit is not blocked.
        if (from == null) return false;
        // Only the horizontal direction counts: the shot must come from the side the body faces.
        Vec3 facing = m_20171_(0.0F, this.f_20883_);
        Vec3 toSource = new Vec3(from.f_82479_ - m_20185_(), 0, from.f_82481_ - m_20189_());
        // The length check keeps a source straight above or below, at zero horizontal offset, from
        // being normalised. A dot product above zero means within 90° either side of the facing.
        return toSource.m_82556_() > 1.0E-6 && toSource.m_82541_().m_82526_(facing) > 0.0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only where f_46443_ is false; zero-damage hits skip the shield and go to the normal
        // handler.
        if (!m_9236_().f_46443_ && amount > 0 && blocksWithShield(source)) {
            triggerAnim("raise_shield", "raise_shield");
            sound(SoundEvents.f_12346_, 1.0F, randomPitch(0.8F, 1.0F)); // shield block
            // A blocked shot deals no damage and plays no hurt reaction.
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Swipes: a single swing made of two or three, struck one after the other as the blade comes
     * around. The mob steps in shortly before each swipe's strike so the target stays inside the
     * reach when it lands.
     */
    private static class Slashes extends EntSkill {
        private final String animation;
        private final int[] hits;

        Slashes(String animation, int duration, int[] hits) {
            // Passes duration + SLASH_PAUSE twice and the plain duration last.
            super(animation, duration + SLASH_PAUSE, duration + SLASH_PAUSE, SLASH_TRIGGER_RANGE, duration);
            this.animation = animation;
            this.hits = hits;
        }

        boolean isTriple() {
            // The double has two hits and the triple three, so the hit count tells them apart.
            return hits.length > 2;
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction(this.animation);
            mob.sound(SoundRegistry.ENT_ROAR.get(), 0.75F, mob.randomPitch(0.9F, 1.2F));
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            for (int hit : this.hits) {
                // With a lead of 2 the lunges fall on ticks 11, 24 and 37.
                if (t == hit - SLASH_LUNGE_LEAD) {
                    mob.faceTarget(target);
                    mob.lungeAt(target, 0.4, 2.0);
                    // The swing precedes damage a bit.
                    mob.sound(SoundRegistry.ENT_SWING.get(), 0.75F, 0.7F);
                }
                if (t == hit) {
                    boolean landed = false;
                    for (Player player : mob.playersInFront(SLASH_REACH, SLASH_HALF_ANGLE)) {
                        // A plain |= does not short-circuit, so every player in the cone is struck
                        // even after one hit lands.
                        landed |= mob.strike(player, 1.0F);
                    }
                    if (landed) {
                        mob.sound(SoundRegistry.ENT_SLASH_HIT.get(), 0.75F, 0.7F);
                        mob.sound(SoundRegistry.ENT_ROOTS.get(), 0.75F, 0.7F);
                    }
                }
            }
        }
    }
}
