/*
 * Checks the per-player rule that gates mojo spawns: the /lcrules replies, how
 * SpawnPlacements.checkSpawnRules treats spots beside each of two players, the rule's default, and
 * where it is stored under the player's persisted tag, plus two WorldUtil helpers for spawning and
 * turning. The first test changes the command player's rule and position. Its finally block turns
 * the rule back on by command and restores a SpawnScene saved before anything changed.
 */
package dorlevia.legendarycreatures.level;

import static dorlevia.legendarycreatures.level.SpawnScene.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.util.PlayerRules;
import dorlevia.legendarycreatures.util.WorldUtil;

/** The player rules kept in the player's persistent data, set by /lcrules and honoured where mojos spawn; WorldUtil. */
class PlayerRulesTest {
    /**
     * Runs the desert mojo's registered spawn rule on the row y 64, z 900, the row both players
     * stand on, so x alone picks which player the spot lies beside. At 1510 the spot is 9.5 blocks
     * from the command player at 1500.5; at 1690 it is 10.5 from the other player at 1700.5.
     */
    private static boolean mojoMay(MobSpawnType spawnType, double x) {
        return SpawnPlacements.checkSpawnRules(EntityTypeRegistry.DESERT_MOJO.get(), level(), spawnType, new BlockPos((int) x, 64, 900), level().f_46441_);
    }

    @Test
    void aPlayerTurnsMojoSpawnsOffByCommandAndNoMojoSpawnsNaturallyBesideHim() {
        SpawnScene scene = new SpawnScene();
        ServerPlayer other = new ServerPlayer(level());
        try {
            // Daylight, clear weather and normal difficulty, so the mojo rule's other checks do
            // not refuse the spots used here.
            SpawnScene.clearMorning();
            SpawnScene.run("/tp 1500.5 64 900.5");
            other.m_7678_(1700.5, 64, 900.5, 0, 0);
            level().m_7967_(other);
            // The rule name is matched without regard to case, and the replies echo it in lower
            // case. A mere prefix such as domojos is refused with an Unknown rule line.
            assertEquals(List.of("[LC] domojosspawn set to false"), SpawnScene.run("/lcrules DoMojosSpawn false"));
            assertEquals(List.of("[LC] domojosspawn is false"), SpawnScene.run("/lcrules domojosspawn"));
            assertEquals(List.of("Unknown rule: domojos"), SpawnScene.run("/lcrules domojos false"));
            // A natural spawn 9.5 blocks from the player who turned the rule off is refused.
            assertFalse(mojoMay(MobSpawnType.NATURAL, 1510), "spawned beside the player who turned it off");
            assertTrue(mojoMay(MobSpawnType.SPAWNER, 1510), "a spawner is held back too");
            assertTrue(mojoMay(MobSpawnType.NATURAL, 1690), "held back beside the player who left it on");
        } finally {
            // The rule is stored on the player and SpawnScene.restore does not reset it, so it is
            // turned back on here. Without this, later tests would inherit it.
            SpawnScene.run("/lcrules domojosspawn true");
            other.m_146870_();
            scene.restore();
        }
    }

    @Test
    void rulesDefaultUntilSetAndAreSavedWithThePlayer() {
        // A fresh player used only for its persistent data.
        ServerPlayer player = new ServerPlayer(level());
        assertTrue(PlayerRules.get(player, PlayerRules.Rule.DO_MOJOS_SPAWN));
        // Reading the default must not create the persisted tag, so untouched players carry no
        // extra data.
        assertFalse(player.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG), "reading adds nothing");
        PlayerRules.set(player, PlayerRules.Rule.DO_MOJOS_SPAWN, false);
        assertFalse(PlayerRules.get(player, PlayerRules.Rule.DO_MOJOS_SPAWN));
        // The value sits in the legendarycreatures:rules compound inside Player.PERSISTED_NBT_TAG,
        // keyed by the lower-case name domojosspawn.
        assertFalse(player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128469_("legendarycreatures:rules").m_128471_("domojosspawn"));
        ServerPlayer loaded = new ServerPlayer(level());
        // Passes the first player's data through a new CompoundTag into a second player, and the
        // rule must still read false there.
        loaded.m_20258_(player.m_20240_(new CompoundTag()));
        assertFalse(PlayerRules.get(loaded, PlayerRules.Rule.DO_MOJOS_SPAWN));
        // byName accepts the full name in any case and returns null for a partial one.
        assertSame(PlayerRules.Rule.DO_MOJOS_SPAWN, PlayerRules.Rule.byName("DoMojosSpawn"));
        assertNull(PlayerRules.Rule.byName("domojos"));
    }

    @Test
    void worldUtilSpawnsSummonedMobsAndTurnsByAtMostTheStep() {
        Mob mojo = EntityTypeRegistry.FOREST_MOJO.get().m_20615_(level());
        WorldUtil.spawnEntity(mojo, level(), new Vec3(1900.5, 64, 900.5));
        // Exactly one Mob in the one-block box at 1900, 64, 900 must be that very instance.
        assertEquals(1, level().m_6443_(Mob.class, new AABB(1900, 64, 900, 1901, 65, 901), m -> m == mojo).size());
        mojo.m_146870_();
        // From 10 toward 40 with a step of 10, the result moves the full step to 20 and stops
        // short of the target.
        assertEquals(20.0F, WorldUtil.rotateTowards(10, 40, 10));
        // From 170 toward -170 the short way is +20 degrees across 180, within the step of 30, so
        // the target is reached and returned as 190 rather than -170.
        assertEquals(190.0F, WorldUtil.rotateTowards(170, -170, 30), "the short way round");
        mojo.m_6034_(0, 64, 0);
        // With the mojo at the origin, a point at 0, 5 gives 0 degrees and a point at 5, 0 gives
        // -90.
        assertEquals(0.0F, WorldUtil.getYRotD(mojo, 0, 5), 1e-4);
        assertEquals(-90.0F, WorldUtil.getYRotD(mojo, 5, 0), 1e-4);
    }
}
