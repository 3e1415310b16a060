/*
 * Defines a shield item with two static helpers that share no state. isBurningHit tests whether a
 * damage source's direct entity is a fireball, or an arrow for which m_6060_ returns true.
 * burnAway acts on the stack a living holder is currently using, and only when that stack holds
 * this shield.
 */
package dorlevia.legendarycreatures.items;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

public class EntShieldItem extends ShieldItem {
    public static final int DURABILITY = 168;
    public EntShieldItem(Properties properties) {
        super(properties);
    }

    @Override
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    @Override
    public boolean m_6832_(ItemStack shield, ItemStack ingredient) {
        return ingredient.m_204117_(ItemTags.f_13182_);
    }

    public static boolean isBurningHit(DamageSource source) {
        Entity direct = source.m_7640_();
        // Any fireball counts, whatever its fire state. Arrows count only when m_6060_ is true,
        // and every other direct entity, including null, yields false.
        if (direct instanceof Fireball) return true;
        if (direct instanceof AbstractArrow && direct.m_6060_()) return true;
        return false;
    }

    public static void burnAway(LivingEntity holder) {
        ItemStack shield = holder.m_21211_();
        // The early return leaves other shields and items untouched.
        if (!(shield.m_41720_() instanceof EntShieldItem)) return;
        InteractionHand hand = holder.m_7655_();
        holder.m_21190_(hand);
        holder.m_5810_();
        shield.m_41774_(1);
        // Pitch is 0.8 plus 0.4 times a random float; a draw of 0.5 gives 1.0.
        holder.m_9236_().m_6263_(null, holder.m_20185_(), holder.m_20186_(), holder.m_20189_(),
                SoundEvents.f_12347_, holder.m_5720_(), 0.8F, 0.8F + holder.m_217043_().m_188501_() * 0.4F);
    }
}
