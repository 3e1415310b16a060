// Stand-in for Minecraft's DoubleTag: one double in a ListTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
}
