// Stand-in for Minecraft's WorldCoordinate: one typed coordinate, absolute or "~" relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;

public record WorldCoordinate(boolean relative, double value) {
    public static final ArgumentType<WorldCoordinate> ARGUMENT = reader -> {
        boolean relative = reader.canRead() && reader.peek() == '~';
        if (relative) reader.expect('~');
        return new WorldCoordinate(relative, relative && (!reader.canRead() || reader.peek() == ' ') ? 0 : reader.readFloat());
    };

    public double get(double origin) { return relative ? origin + value : value; }
}
