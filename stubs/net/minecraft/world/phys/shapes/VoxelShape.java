// Stand-in for Minecraft's VoxelShape: a block's shape as boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public List<AABB> m_83299_() { return boxes; }
    // max: the highest point of the shape along the axis (its boxes are block-local).
    public double m_83297_(net.minecraft.core.Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) max = Math.max(max, axis == net.minecraft.core.Direction.Axis.X ? b.f_82291_ : axis == net.minecraft.core.Direction.Axis.Y ? b.f_82292_ : b.f_82293_);
        return max;
    }
}
