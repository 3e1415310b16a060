// Stand-in for Minecraft's EntityDataSerializers: the value types the mod's synced data uses.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

import net.minecraft.world.item.ItemStack;

/**
 * Only four value types are defined here; Minecraft defines many more.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>(ItemStack::m_41777_);
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(UnaryOperator.identity());
}
