// Stand-in for Minecraft's Weight: the weight of an entry in a weighted list.
package net.minecraft.util.random;

public record Weight(int value) {
    public int asInt() { return value; }
}
