// Stand-in for Minecraft's FlyingAnimal: a creature that can say whether it is flying.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean m_29443_();
}
