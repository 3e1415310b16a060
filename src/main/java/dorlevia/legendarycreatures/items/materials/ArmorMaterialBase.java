/*
 * Defines two armor materials as enum constants whose fixed stats are returned by the
 * ArmorMaterial methods below. Per-slot values come from arrays indexed by the number the slot
 * type yields. The repair ingredient is built from a supplier when it is requested. Both constants
 * give zero for every slot's reduction value, toughness and knockback resistance.
 */
package dorlevia.legendarycreatures.items.materials;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

public enum ArmorMaterialBase implements ArmorMaterial {
    STRAW("straw_hat",  20.0F, new int[]{0, 0, 0, 0}, 17, SoundEvents.f_11678_, 0.0F, 0.0F, () -> Ingredient.m_43929_(Items.f_42405_)),
    FLOWER_CROWN("flower_crown",  18.0F, new int[]{0, 0, 0, 0}, 15, SoundEvents.f_11678_, 0.0F, 0.0F, () -> Ingredient.m_204132_(ItemTags.f_13149_));

    /**
     * Per-slot base values shared by every constant and scaled by each constant's own factor; the
     * slot index must be 0 to 3, otherwise the array lookup throws.
     */
    private static final int[] BASE_DURABILITY = new int[]{13, 15, 16, 11};
    private final String name;
    private final float maxDamageFactor;
    private final int[] damageReductionAmountArray;
    private final int enchantmentValue;
    private final SoundEvent soundEvent;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<Ingredient> repairIngredient;

    private ArmorMaterialBase(String name, float maxDamageFactor, int[] damageReductionAmountArray, int enchantmentValue, SoundEvent equipSound, float toughness, float knockbackResistance, Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.maxDamageFactor = maxDamageFactor;
        this.damageReductionAmountArray = damageReductionAmountArray;
        this.enchantmentValue = enchantmentValue;
        this.soundEvent = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
    }

    public int m_266425_(ArmorItem.Type slotIn) {
        // Multiplies the base by the factor and truncates toward zero: index 0 on STRAW gives 13 *
        // 20.0 = 260, and index 2 on FLOWER_CROWN gives 16 * 18.0 = 288.
        return (int)(BASE_DURABILITY[slotIn.m_266308_().m_20749_()] * this.maxDamageFactor);
    }

    public int m_7366_(ArmorItem.Type slotIn) {
        // The array stored at construction is read directly; both constants pass all zeros, so
        // every slot returns 0.
        return this.damageReductionAmountArray[slotIn.m_266308_().m_20749_()];
    }

    public int m_6646_() {
        return this.enchantmentValue;
    }

    public @NotNull SoundEvent m_7344_() {
        return this.soundEvent;
    }

    public @NotNull Ingredient m_6230_() {
        // Runs the stored lambda on each call, so the item or tag lookup happens when requested
        // rather than when the enum loads.
        return this.repairIngredient.get();
    }

    public @NotNull String m_6082_() {
        // Adds the mod namespace as a prefix, so STRAW yields "legendarycreatures:straw_hat".
        return "legendarycreatures:" + this.name;
    }

    public float m_6651_() {
        return this.toughness;
    }

    public float m_6649_() {
        return this.knockbackResistance;
    }
}
