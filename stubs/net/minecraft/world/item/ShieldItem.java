// Stand-in for Minecraft's ShieldItem: an item held up to block hits from in front (see LivingEntity.isDamageSourceBlocked).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
