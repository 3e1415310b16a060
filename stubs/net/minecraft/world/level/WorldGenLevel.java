// Stand-in for Minecraft's WorldGenLevel: the level as a feature sees it while a chunk generates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel extends BlockGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    int m_141937_();

    boolean m_46859_(BlockPos pos);

    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
