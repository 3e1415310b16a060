// Stand-in for Minecraft's Registry: names the element type of a registry key (the entries live in ForgeRegistries).
package net.minecraft.core;

public interface Registry<T> {
}
