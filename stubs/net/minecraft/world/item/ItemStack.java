// Stand-in for Minecraft's ItemStack: a count of an item.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41774_(int n) { count -= n; }
    /**
     * Unlike Minecraft's copy, this one does not carry the damage over.
     */
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public boolean m_204117_(TagKey<Item> tag) { return !m_41619_() && item.isIn(tag); }
    public int m_41773_() { return damage; }

    // hurtAndBreak: a wearing item takes the damage (not in creative); worn out, it breaks: the callback, then one fewer.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike Minecraft, wear also happens on the client and ignores Unbreaking.
        if (m_41619_() || !item.m_41465_() || entity instanceof Player p && p.m_150110_().f_35937_) return;
        damage += amount;
        if (damage >= item.m_41462_()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    // getTooltipLines: the name, then the lines the item adds.
    public java.util.List<net.minecraft.network.chat.Component> m_41651_(@javax.annotation.Nullable Player player, TooltipFlag flag) {
        java.util.List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        lines.add(net.minecraft.network.chat.Component.m_237115_(m_41720_().m_5671_(this)));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    @Override public String toString() { return count + " " + item; }
}
