// Stand-in for Minecraft's BlockState: a block in the world with its solidity.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import java.util.HashMap;
import java.util.Map;

public class BlockState {
    private final Block block;
    private final boolean solid;

    // The values of the block's properties, and the block's states by their values (to set one).
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    public BlockState(Block block, boolean solid) {
        this(block, solid, Map.of(), new HashMap<>());
        table.put(values, this);
    }

    public BlockState(Block block, boolean solid, StateDefinition.StateFactoryArgs<BlockState> args) {
        this(block, solid, args.values(), args.table());
    }

    private BlockState(Block block, boolean solid, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.block = block;
        this.solid = solid;
        this.values = values;
        this.table = table;
    }

    public Block m_60734_() { return block; }
    public Block getBlock() { return m_60734_(); }
    // is(tag), and whether a face is sturdy (every solid block is a full cube here).
    public boolean m_204336_(net.minecraft.tags.TagKey<Block> tag) { return net.minecraft.tags.BlockTags.contains(tag, block); }
    public boolean m_60783_(BlockGetter level, BlockPos pos, net.minecraft.core.Direction face) { return solid; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    // Whether it stops an entity's movement as a full cube (the host's plain collision).
    public boolean blocksMotion() { return solid; }

    @Override public String toString() { return block.toString() + (values.isEmpty() ? "" : values.toString()); }

    // Property values: getValue, and setValue giving the block's state with that value.
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        BlockState state = table.get(changed);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        return state;
    }

    public FluidState m_60819_() { return m_60713_(Blocks.f_49990_) ? FluidState.WATER : FluidState.EMPTY; }
    public boolean m_155947_() { return block instanceof EntityBlock; }
    public boolean m_247087_() { return block.properties().replaceable; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return solid ? Shapes.m_83144_() : Shapes.m_83040_(); }
}
