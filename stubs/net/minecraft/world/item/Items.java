// Stand-in for Minecraft's Items: the items of the host.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;

public class Items {
    public static final Item f_41852_ = new Item("air");
    public static final Item f_41940_ = new Item("poppy", ItemTags.f_13149_);
}
