// Stand-in for Minecraft's BlockState: a block in the world with its solidity.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;
    private final boolean solid;

    public BlockState(Block block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    // Whether it stops an entity's movement as a full cube (the host's plain collision).
    public boolean blocksMotion() { return solid; }

    @Override public String toString() { return block.toString(); }
}
