// Stand-in for Minecraft's StructureManager: the structures of a level; the host's flat world has none, so
// spawn lists come from the biome alone.
package net.minecraft.world.level;

public class StructureManager {
}
