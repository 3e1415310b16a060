// Stand-in for Minecraft's DimensionType: whether a dimension has a ceiling (the host's overworld has none).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_63856_) {
}
