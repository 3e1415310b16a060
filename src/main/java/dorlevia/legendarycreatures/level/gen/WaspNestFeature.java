/*
 * Scans every column of the chunk that holds the origin, checking a short band of blocks just
 * under the motion-blocking heightmap top for an empty block with a tagged block above and another
 * tagged block beside it. The highest match in each column is collected, then one collected spot
 * is picked at random and receives a wasp nest with a random variant. If no column matches,
 * nothing is placed and the method returns false.
 */
package dorlevia.legendarycreatures.level.gen;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import dorlevia.legendarycreatures.blocks.WaspNestBlock;
import dorlevia.legendarycreatures.registry.BlockRegistry;

/**
 * Places one wasp nest per chunk at a random spot among those found by scanning each
 * column down from the top. A spot is air with leaves above and a log beside it.
 */
public class WaspNestFeature extends Feature<NoneFeatureConfiguration> {

    public static final int CHUNK_SIZE = 16;
    /**
     * The scan covers y from top - 1 while y > top - 14, so 13 layers: with top 80, y runs 79 down
     * to 67.
     */
    public static final int SCAN_DEPTH = 14;

    public WaspNestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        List<BlockPos> spots = new ArrayList<>();
        // Clearing the low four bits rounds down to the chunk's corner, negatives included: x = -5
        // gives -16.
        int baseX = origin.m_123341_() & ~15;
        int baseZ = origin.m_123343_() & ~15;
        for (int dx = 0; dx < CHUNK_SIZE; dx++) {
            for (int dz = 0; dz < CHUNK_SIZE; dz++) {
                int x = baseX + dx;
                int z = baseZ + dz;
                int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
                // Stops above the minimum build height, so the lowest layer is never tested.
                for (int y = top - 1; y > top - SCAN_DEPTH && y > level.m_141937_(); y--) {
                    cursor.m_122178_(x, y, z);
                    if (isNestSpot(level, cursor)) {
                        // The cursor is changed on every step, so the list keeps a separate
                        // position; breaking keeps at most one spot per column.
                        spots.add(cursor.m_7949_());
                        break;
                    }
                }
            }
        }
        if (spots.isEmpty()) return false;
        BlockState nest = BlockRegistry.WASP_NEST.get().m_49966_()
                .m_61124_(WaspNestBlock.VARIANT, random.m_188503_(WaspNestBlock.VARIANTS));
        // Each column with a spot has an equal chance, however many spots its neighbours have.
        level.m_7731_(spots.get(random.m_188503_(spots.size())), nest, 2);
        return true;
    }

    private static boolean isNestSpot(WorldGenLevel level, BlockPos pos) {
        // Fails fast unless the spot is empty and the block above carries the first tag; any one
        // horizontal neighbour with the second tag then suffices.
        if (!level.m_46859_(pos) || !level.m_8055_(pos.m_7494_()).m_204336_(BlockTags.f_13035_))
            return false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (level.m_8055_(pos.m_121945_(direction)).m_204336_(BlockTags.f_13106_))
                return true;
        }
        return false;
    }
}
