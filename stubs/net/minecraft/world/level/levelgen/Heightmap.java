// Stand-in for Minecraft's Heightmap: which blocks count as the top of a column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        // Solid blocks and water, leaves left out.
        MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.m_60819_().m_76178_()) && !s.m_204336_(net.minecraft.tags.BlockTags.f_13035_)),
        // Leaves and water count too.
        MOTION_BLOCKING(s -> s.blocksMotion() || s.m_60713_(net.minecraft.world.level.block.Blocks.f_49990_)),
        // Solid blocks alone: the floor under water.
        OCEAN_FLOOR(BlockState::blocksMotion),
        // Any block but air.
        WORLD_SURFACE(s -> !s.m_60795_());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
