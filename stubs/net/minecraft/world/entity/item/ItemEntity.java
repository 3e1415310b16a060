// Stand-in for Minecraft's ItemEntity: an item stack lying in the world, falling and sliding to a stop.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    // A stack dropped at the point, tossed a little up and to a random side.
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        this.stack = stack;
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack m_32055_() { return stack; }

    // Falls, slides with friction, and is gone once its stack is.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        double friction = m_20096_() ? 0.6 * 0.98 : 0.98;
        m_20256_(m_20184_().m_82542_(friction, 0.98, friction));
        if (stack.m_41619_()) m_146870_();
    }

    @Override protected void m_8097_() { }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Count", stack.m_41613_()); }
    @Override protected void m_7378_(CompoundTag tag) { stack.m_41764_(tag.m_128451_("Count")); }
}
