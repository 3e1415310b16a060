// Stand-in for Minecraft's ChatFormatting: the named text colours.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(0x00AA00), AQUA(0x55FFFF), GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555), WHITE(0xFFFFFF), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
