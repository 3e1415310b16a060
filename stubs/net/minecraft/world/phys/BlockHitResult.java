// Stand-in for Minecraft's BlockHitResult: the block face a player aimed at.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) implements HitResult {
    public BlockPos m_82425_() { return blockPos; }
    @Override public Vec3 m_82450_() { return location; }
    // A ray that reached its end without meeting a block hits no face.
    @Override public Type m_6662_() { return direction == null ? Type.MISS : Type.BLOCK; }
}
