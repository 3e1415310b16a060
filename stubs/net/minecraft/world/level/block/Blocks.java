// Stand-in for Minecraft's Blocks: the blocks of the host's flat world.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("air", false);
    public static final Block f_50069_ = new Block("stone", true);
    public static final Block f_50493_ = new Block("dirt", true);
    public static final Block f_50440_ = new Block("grass_block", true);
    public static final Block f_49990_ = new Block("water", false);
    public static final Block f_50752_ = new Block("bedrock", true);
}
