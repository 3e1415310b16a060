// Stand-in for Minecraft's BlockTags: the block tags the mod reads. The host's own blocks are in the vanilla
// tags here; any tag may list more blocks in data/.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = create("leaves");
    public static final TagKey<Block> f_13041_ = create("flowers");
    public static final TagKey<Block> f_13106_ = create("logs");
    public static final TagKey<Block> f_13082_ = create("climbable");
    private static final Map<TagKey<Block>, Set<Block>> HOST = Map.of(f_13035_, Set.of(Blocks.OAK_LEAVES),
            f_13041_, Set.of(Blocks.DANDELION, Blocks.POPPY), f_13106_, Set.of(Blocks.OAK_LOG));

    private static TagKey<Block> create(String name) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name)); }

    public static boolean contains(TagKey<Block> tag, Block block) {
        if (HOST.getOrDefault(tag, Set.of()).contains(block)) return true;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id != null && TagLoader.contains(tag, id);
    }
}
