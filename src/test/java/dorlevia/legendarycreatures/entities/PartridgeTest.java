package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The partridge flocks at spawn, perches on leaves, flees players, is stunned by a hit, falls and recovers. */
class PartridgeTest {
    @AfterEach
    void clear() {
        FarmScene.clear();
    }

    /** A partridge spawned at the spot as the natural spawner spawns a group: the group data handed on. */
    private static PartridgeEntity spawn(double x, double y, double z, SpawnGroupData[] group) {
        ServerLevel level = FarmScene.level();
        PartridgeEntity bird = EntityTypeRegistry.PARTRIDGE.get().m_20615_(level);
        bird.m_7678_(x, y, z, 0, 0);
        group[0] = bird.m_6518_(level, level.m_6436_(bird.m_20183_()), MobSpawnType.NATURAL, group[0], null);
        level.m_7967_(bird);
        return bird;
    }

    /** Sets the square of blocks (radius r around x, z) at height y. */
    private static void square(int x, int y, int z, int r, Block block) {
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) FarmScene.level().m_7731_(new BlockPos(x + dx, y, z + dz), block.m_49966_(), 3);
    }

    @Test
    void aSpawnGroupPerchesOnLeavesBehindItsLeaderAndFleesAPlayer() {
        // South of z 0 the host grows no trees, so the only perches are these leaves; they cover a quarter of the
        // leader's perch search square (so its 40 random picks do not all miss) and lie within reach before it gives up.
        square(-1300, 70, 40, 12, Blocks.OAK_LEAVES);
        // By day, as the night despawn may take idle birds with no player near.
        long time = FarmScene.level().m_8044_();
        FarmScene.run("/time set " + (Config.Baked.hostileDayStart + 100));
        try {
            SpawnGroupData[] group = {null};
            PartridgeEntity leader = spawn(-1299.5, 75, 40.5, group);
            PartridgeEntity follower = spawn(-1300.5, 75, 41.5, group);
            assertNull(leader.getLeader());
            assertSame(leader, follower.getLeader());
            // A natural leader starts perching.
            assertFalse(leader.isSoaring());
            FarmScene.tickUntil(() -> leader.isPerched() && follower.isPerched(), 400, "perched flock");
            assertTrue(leader.isPerchBlock(leader.m_20183_().m_7495_()) && follower.isPerchBlock(follower.m_20183_().m_7495_()));

            ServerPlayer player = FarmScene.player(leader.m_20185_() + 3, leader.m_20186_(), leader.m_20189_());
            player.m_20242_(true);
            FarmScene.tickUntil(() -> leader.isSoaring() && !leader.isPerched(), 60, "startled flock");
            double start = leader.m_20270_(player);
            TestHost.tick(40);
            assertTrue(leader.m_20270_(player) > start + 3, "leader at " + leader.m_20270_(player));
            // The follower takes off with it.
            assertFalse(follower.isPerched());
        } finally {
            FarmScene.run("/time set " + time);
            square(-1300, 70, 40, 12, Blocks.f_50016_);
        }
    }

    @Test
    void aHitStunsItToTheGroundUntilItRecoversAndCannotStunItAgainAtOnce() {
        ServerPlayer player = FarmScene.player(-1400.5, 64, 20.5);
        PartridgeEntity bird = TestHost.summon(EntityTypeRegistry.PARTRIDGE.get(), -1400.5, 72, 0.5);
        assertTrue(bird.m_20068_());
        assertTrue(bird.m_6469_(bird.m_9236_().m_269111_().m_269075_(player), 1.0F));
        assertTrue(bird.isStunned() && !bird.m_20068_() && !bird.m_29443_());
        TestHost.tick(40);
        assertTrue(bird.m_20096_() && bird.m_20186_() < 64.01, "stunned bird at " + bird.m_20186_());
        // No fall damage for a bird.
        assertTrue(bird.m_21223_() == bird.m_21233_() - 1.0F);

        TestHost.tick(PartridgeEntity.STUN_GROUND_TICKS - 40);
        assertTrue(bird.isStunned());
        FarmScene.tickUntil(() -> !bird.isStunned(), 40, "recovery");
        assertTrue(bird.m_20068_() && bird.m_20184_().f_82480_ > 0);
        bird.m_6469_(bird.m_9236_().m_269111_().m_269075_(player), 1.0F);
        assertFalse(bird.isStunned());
    }
}
