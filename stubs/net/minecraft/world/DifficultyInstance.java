// Stand-in for Minecraft's DifficultyInstance: the local difficulty at a place and time (the mod only hands it on).
package net.minecraft.world;

public class DifficultyInstance {
}
