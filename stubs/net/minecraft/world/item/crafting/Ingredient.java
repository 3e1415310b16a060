// Stand-in for Minecraft's Ingredient: a test matching item stacks by item or tag.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    private final Predicate<ItemStack> test;

    private Ingredient(Predicate<ItemStack> test) { this.test = test; }

    public static Ingredient m_43929_(Item... items) { java.util.List<Item> of = java.util.List.of(items); return new Ingredient(s -> of.contains(s.m_41720_())); }
    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(s -> s.m_204117_(tag)); }

    /**
     * Empty stacks never match here, whereas in Minecraft an ingredient of no items matches only
     * them.
     */
    @Override public boolean test(ItemStack stack) { return stack != null && !stack.m_41619_() && test.test(stack); }
}
