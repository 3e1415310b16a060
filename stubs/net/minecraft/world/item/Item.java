// Stand-in for Minecraft's Item: an item kind with the tags it belongs to.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    private final String name;
    private final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(String name, TagKey<Item>... tags) {
        this.name = name;
        this.tags = Set.of(tags);
    }

    public boolean isIn(TagKey<Item> tag) { return tags.contains(tag); }

    @Override public String toString() { return name; }
}
