// Stand-in for Minecraft's Direction: the six block faces with their steps.
package net.minecraft.core;

/**
 * Keeps only the steps, opposites, planes and a bare Axis, where Minecraft's Direction also has
 * axes, data values and rotation helpers.
 */
public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_122429_() { return x; }
    public int m_122430_() { return y; }
    public int m_122431_() { return z; }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final java.util.List<Direction> faces;

        Plane(Direction... faces) { this.faces = java.util.List.of(faces); }

        @Override public java.util.Iterator<Direction> iterator() { return faces.iterator(); }
    }

    public enum Axis { X, Y, Z }
}
