// Stand-in for Minecraft's ArmorItem: an item worn in an armor slot, wearing down by its material's durability.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    protected final Type f_265916_;
    protected final ArmorMaterial f_40377_;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.f_40377_ = material;
        this.f_265916_ = type;
    }

    @Override public boolean m_6832_(ItemStack stack, ItemStack ingredient) { return f_40377_.m_6230_().test(ingredient); }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot m_266308_() { return slot; }
    }
}
