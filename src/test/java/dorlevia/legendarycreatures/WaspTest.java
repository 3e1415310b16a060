package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.entities.WaspEntity;

/**
 * A wild wasp, summoned in a cube of leaves at x 3200, gets out through them and stings a player. The cube hangs
 * above the player's eyes like a tree crown, so it hides none of the air the wasp wanders in from the player.
 */
class WaspTest {
    @Test
    void wildWaspFliesThroughLeavesAndStingsThePlayer() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.m_129783_();
        Iterable<BlockPos> cube = BlockPos.m_121976_(3204, 69, 2999, 3206, 71, 3001);
        for (BlockPos pos : cube) level.m_7731_(pos, Blocks.OAK_LEAVES.m_49966_(), 3);
        ServerPlayer player = WaspNestTest.player(level, 3198.5, 64, 3000.5);
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "summon legendarycreatures:wasp 3205.5 70.7 3000.5");
        List<WaspEntity> wasps = level.m_45976_(WaspEntity.class, new AABB(3190, 50, 2990, 3220, 90, 3010));
        assertEquals(1, wasps.size());
        WaspEntity wasp = wasps.get(0);
        try {
            float health = player.m_21223_();
            // A sting may miss (the wasp overshoots), and then it retreats and darts again: wait for one to land.
            for (int i = 0; i < 1200 && player.m_21223_() == health; i++) TestHost.tick(1);
            assertSame(player, wasp.m_5448_(), "the wasp hunts the nearest player");
            assertTrue(player.m_21223_() < health, "stung, " + wasp);
            assertTrue(wasp.m_20185_() < 3204, "out of the leaves: " + wasp);
        } finally {
            wasp.m_146870_();
            player.m_146870_();
            for (BlockPos pos : cube) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
