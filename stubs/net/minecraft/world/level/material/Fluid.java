// Stand-in for Minecraft's Fluid: the kind of fluid tags are made of.
package net.minecraft.world.level.material;

public class Fluid {
}
