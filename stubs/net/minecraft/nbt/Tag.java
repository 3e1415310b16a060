// Stand-in for Minecraft's Tag: an NBT value held in a CompoundTag or ListTag.
package net.minecraft.nbt;

public interface Tag {
}
