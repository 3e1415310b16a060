// Stand-in for Minecraft's LevelChunk: a 16 x 16 column of the level, its blocks and block entities read from it.
package net.minecraft.world.level.chunk;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    public final int x, z;
    // Whether the feature step has run on it.
    public boolean decorated;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public BlockState getBlockState(BlockPos pos) { return level.m_8055_(pos); }

    public Set<BlockPos> getBlockEntitiesPos() { return level.blockEntitiesIn(x, z); }
}
