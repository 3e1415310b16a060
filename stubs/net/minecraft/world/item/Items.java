// Stand-in for Minecraft's Items: the items of the host.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;
import net.minecraftforge.common.Tags;

public class Items {
    public static final Item f_41852_ = new Item("air");
    public static final Item f_41940_ = new Item("poppy", ItemTags.f_13149_);
    public static final Item f_42409_ = new Item("flint_and_steel", 64), f_42613_ = new Item("fire_charge");
    public static final Item f_42574_ = new Item("shears", 238, Tags.Items.SHEARS), f_42404_ = new Item("wheat_seeds", Tags.Items.SEEDS);
    public static final Item f_42402_ = new Item("feather"), f_41870_ = new Item("white_wool"), f_42405_ = new Item("wheat");
    // The brood growth items, named by their fields.
    public static final Item f_271471_ = new Item("f_271471_"), f_276594_ = new Item("f_276594_");
    public static final Item f_42411_ = new Item("bow", 384);
}
