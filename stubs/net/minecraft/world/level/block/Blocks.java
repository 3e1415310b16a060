// Stand-in for Minecraft's Blocks: the blocks of the host's flat world.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("air", false);
    public static final Block f_50069_ = new Block("stone", true, 1.5F);
    public static final Block f_50493_ = new Block("dirt", true, 0.5F);
    public static final Block f_50440_ = new Block("grass_block", true, 0.6F);
    public static final Block f_49990_ = new Block("water", false, 100.0F);
    public static final Block f_50752_ = new Block("bedrock", true, -1.0F);
    // The host's trees and flowers, and the bell that marks a village.
    public static final Block OAK_LOG = new Block("oak_log", true, 2.0F);
    public static final Block OAK_LEAVES = new Block("oak_leaves", true, 0.2F);
    public static final Block DANDELION = new Block("dandelion", false);
    public static final Block POPPY = new Block("poppy", false);
    public static final Block f_50083_ = new FireBlock();
    public static final Block BELL = new Block("bell", true, 5.0F);
}
