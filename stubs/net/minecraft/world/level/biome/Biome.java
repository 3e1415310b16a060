// Stand-in for Minecraft's Biome: the kind of land a level has (known to the host by its id).
package net.minecraft.world.level.biome;

public class Biome {
}
