// Stand-in for Minecraft's Block: a block kind with its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    // solid: whether it stops entities, as a full cube.
    public Block(String name, boolean solid) {
        this.name = name;
        this.defaultState = new BlockState(this, solid);
    }

    public BlockState m_49966_() { return defaultState; }

    @Override public String toString() { return "Block{" + name + "}"; }
}
