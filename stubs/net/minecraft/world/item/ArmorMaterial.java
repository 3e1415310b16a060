// Stand-in for Minecraft's ArmorMaterial: what an armor piece is made of.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
    SoundEvent m_7344_();
    Ingredient m_6230_();
    String m_6082_();
}
