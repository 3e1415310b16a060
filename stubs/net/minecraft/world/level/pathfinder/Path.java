// Stand-in for Minecraft's Path: the block positions a mob walks or flies through, in order.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes) { this.nodes = nodes; }

    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); }
    public void m_77374_() { nextNodeIndex++; }
    public BlockPos m_77400_() { return nodes.get(nextNodeIndex); }
}
