// Stand-in for Minecraft's ItemDisplayContext: how an item is shown (its model transform).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, FIXED
}
