// Stand-in for Minecraft's ArmorMaterial: what an armor piece is made of.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
}
