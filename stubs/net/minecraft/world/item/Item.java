// Stand-in for Minecraft's Item: an item kind with the tags it belongs to.
package net.minecraft.world.item;

import java.util.Set;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private static final java.util.List<Item> ALL = new java.util.ArrayList<>();
    private final String name;
    private final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(String name, TagKey<Item>... tags) {
        this.name = name;
        this.tags = Set.of(tags);
        ALL.add(this);
    }

    // An item the mod makes: its name is its registry id.
    public Item(Properties properties) {
        this((String) null);
        this.maxDamage = properties.maxDamage;
        initializeClient(extensions -> this.renderProperties = extensions);
    }

    // A host item that wears down, in the given tags (shears, flint and steel).
    @SafeVarargs
    public Item(String name, int maxDamage, TagKey<Item>... tags) {
        this(name, tags);
        this.maxDamage = maxDamage;
    }

    private int maxDamage;

    public int m_41462_() { return maxDamage; }
    public boolean m_41465_() { return maxDamage > 0; }
    public String m_5524_() { return "item." + String.valueOf(ForgeRegistries.ITEMS.getKey(this)).replace(':', '.'); }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public boolean m_6832_(ItemStack stack, ItemStack ingredient) { return false; }
    // The tooltip lines below the name; the plain item adds none.
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // Forge: worn in an armor slot, each tick of the wearer; the plain item does nothing.
    public void onArmorTick(ItemStack stack, Level level, Player player) {
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return ImmutableMultimap.of(); }

    @Nullable public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }

    // Forge: the item hands the client its render extensions once, when it is made.
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Nullable private Object renderProperties;
    @Nullable public Object getRenderPropertiesInternal() { return renderProperties; }

    // The item's number and name, as particle options write them.
    public int id() { return ALL.indexOf(this); }
    public static Item byName(String name) { return named(name).orElseThrow(() -> new IllegalArgumentException("Unknown item: " + name)); }
    public static java.util.Optional<Item> named(String name) {
        java.util.Objects.requireNonNull(Items.f_41852_); // the game's own items are made
        return ALL.stream().filter(i -> String.valueOf(i).equals(name)).findFirst();
    }

    public static class Properties {
        private int maxDamage;

        // durability: the item wears down.
        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            return this;
        }
    }

    public boolean isIn(TagKey<Item> tag) { return tags.contains(tag); }

    @Override public String toString() { return name != null ? name : String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }
}
