/*
 * Loads 30 chunks of the host's generated world and collects every wasp nest between heights 60
 * and 80. It checks that each nest has leaves above it and a log on one horizontal side. It then
 * runs the mod's nest-listing command from a player near the first nest. Finally it removes the
 * nests and the wasps so no other test meets them.
 */
package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.blocks.WaspNestBlock;

/** The wasp_nest feature in the host's generated forest (trees north of z 0), x 3300 to 3400. */
class WaspNestFeatureTest {
    @Test
    void generatedChunksHaveNestsInTheirTreesAndTheCommandListsThem() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.m_129783_();
        List<BlockPos> nests = new ArrayList<>();
        // Chunks 206 to 211 on x and -6 to -2 on z cover blocks x 3296 to 3391 and z -96 to -17,
        // which gives 6 × 5 = 30 chunks.
        for (int cx = 206; cx <= 211; cx++) {
            for (int cz = -6; cz <= -2; cz++) {
                // Requesting the chunk makes the server generate it, so the feature has already
                // placed its nests before the scan.
                level.getChunk(cx, cz);
                for (BlockPos pos : BlockPos.m_121976_(cx << 4, 60, cz << 4, (cx << 4) + 15, 80, (cz << 4) + 15))
                    if (level.m_8055_(pos).m_60734_() instanceof WaspNestBlock) nests.add(pos);
            }
        }
        // The threshold is only 10, because not every chunk is expected to have a tree.
        assertTrue(nests.size() >= 10, "most of the 30 chunks have a tree, each with a nest: " + nests.size());
        for (BlockPos nest : nests) {
            assertTrue(level.m_8055_(nest.m_7494_()).m_204336_(BlockTags.f_13035_), "leaves above " + nest);
            boolean log = false;
            for (Direction d : Direction.Plane.HORIZONTAL) log |= level.m_8055_(nest.m_121945_(d)).m_204336_(BlockTags.f_13106_);
            assertTrue(log, "a log beside " + nest);
        }

        BlockPos first = nests.get(0);
        // The player stands 20 blocks south of the first nest found.
        ServerPlayer player = WaspNestTest.player(level, first.getX() + 0.5, 64, first.getZ() + 20.5);
        List<String> out = new ArrayList<>();
        try {
            // The player is the command's entity, at permission level 4. The count the command
            // returns must cover at least every nest the scan found.
            int found = server.getCommands().performPrefixedCommand(new CommandSourceStack(server, 4, c -> out.add(c.getString()), player), "/lcspawns nests");
            String text = String.join("\n", out);
            assertTrue(found >= nests.size(), text);
            assertTrue(text.contains("loaded") && text.contains("generates nests"), text);
            assertFalse(text.contains("missing"), text);
        } finally {
            player.m_146870_();
            // Nests are replaced with the default state of the block used to clear positions
            // throughout these tests, using update flag 3.
            for (BlockPos nest : nests) level.m_7731_(nest, Blocks.f_50016_.m_49966_(), 3);
            level.m_45976_(dorlevia.legendarycreatures.entities.WaspEntity.class, new AABB(3280, 0, -120, 3420, 200, 0)).forEach(w -> w.m_146870_());
        }
        // The box spans the scanned chunks with a margin, and no wasp inside it may be left
        // unremoved.
        assertEquals(0, level.m_45976_(dorlevia.legendarycreatures.entities.WaspEntity.class, new AABB(3280, 0, -120, 3420, 200, 0)).stream().filter(w -> !w.m_213877_()).count());
    }
}
