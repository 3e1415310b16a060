package dorlevia.legendarycreatures.entities.goals;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.item.crafting.Ingredient;

import dorlevia.legendarycreatures.entities.FairyEntity;

/**
 * Vanilla {@link TemptGoal} suspended while the Fairy is emoting, panicking, or on post-feed cooldown.
 */
public class FairyTemptGoal extends TemptGoal {

    private final FairyEntity fairy;

    public FairyTemptGoal(FairyEntity fairy, double speedModifier) {
        // Uses an item tag as the tempting ingredient.
        super(fairy, speedModifier, Ingredient.m_204132_(ItemTags.f_13149_), false);
        this.fairy = fairy;
    }

    /** True when the Tempt goal must not run or continue. */
    private boolean blocked() {
        return this.fairy.isEmoting() || this.fairy.isPanicking() || this.fairy.isOnFeedCooldown();
    }

    @Override
    public boolean m_8036_() {
        return !this.blocked() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Stop mid-approach the moment we enter blocked state — letting the player "tempt-through" the cooldown would defeat it.
        return !this.blocked() && super.m_8045_();
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        // Cleared again when the goal stops, so the flag is only set while the goal runs.
        this.fairy.setApproaching(true);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.fairy.setApproaching(false);
    }
}
