/*
 * Exercises the mod's registered spawn rules through SpawnPlacements.checkSpawnRules. Most checks
 * go through SpawnScene.reason, which runs a NATURAL check with debug tracking on and returns the
 * first SpawnDebug.Reason, in declaration order, whose counter moved. It also asserts that the
 * reason's allowed flag matches the check's result, while allows covers the other spawn types that
 * several rules let through. Each test starts on a clear morning at normal difficulty. Host state
 * comes back through SpawnScene.restore, but placed blocks and static config values are put back
 * by hand.
 */
package dorlevia.legendarycreatures.level;

import static dorlevia.legendarycreatures.debug.SpawnDebug.Reason.*;
import static dorlevia.legendarycreatures.level.SpawnScene.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.level.gen.ModSpawnRules;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The spawn rules ModEntityPlacement registers, run as the natural spawner runs them. */
class SpawnRulesTest {
    /**
     * Made before clearMorning runs, so restore returns the host to its state before the test, not
     * to the morning.
     */
    private SpawnScene scene;

    @BeforeEach
    void save() {
        scene = new SpawnScene();
        clearMorning();
    }

    @AfterEach
    void restore() { scene.restore(); }

    /**
     * Checks any spawn type and returns only the boolean, whereas reason is fixed to NATURAL.
     */
    private static boolean allows(EntityType<?> type, BlockPos pos, MobSpawnType spawnType) {
        return SpawnPlacements.checkSpawnRules(type, level(), spawnType, pos, level().f_46441_);
    }

    @Test
    void theHostSpawnsMarkedHostilesByDayAndNoneByNight() {
        // Turns the natural spawner on; restore puts the game rule back.
        spawning(true);
        run("/tp 1050.5 64 300.5");
        clear(1050, 300, 160);
        List<Mob> day = new ArrayList<>();
        // Ticks one at a time, for at most 400 ticks, until a day-surface type appears in the box.
        // The box reaches 128 blocks either side of the player in x and z, from y 60 to 80.
        for (int i = 0; i < 400 && day.isEmpty(); i++) {
            TestHost.tick(1);
            day = level().m_6443_(Mob.class, new AABB(922, 60, 172, 1178, 80, 428), m -> ModSpawnRules.isSurfaceDayType(m.m_6095_()));
        }
        assertFalse(day.isEmpty(), "a marked hostile spawned by itself in 400 ticks of daylight");
        clear(1050, 300, 160);
        // At night the same box must hold none of those types after 200 ticks.
        run("/time set 13000");
        TestHost.tick(200);
        assertTrue(level().m_6443_(Mob.class, new AABB(922, 60, 172, 1178, 80, 428), m -> ModSpawnRules.isSurfaceDayType(m.m_6095_())).isEmpty());
        clear(1050, 300, 160);
    }

    @Test
    void hostileSurfaceRuleRejectsForEachReasonAndLetsOtherSpawnTypesBypass() {
        EntityType<?> mojo = EntityTypeRegistry.FOREST_MOJO.get();
        BlockPos pos = new BlockPos(1100, 64, 500);
        // The spot must pass on a clear morning before each refusal is tried.
        assertEquals(PASSED, reason(mojo, pos));
        run("/difficulty peaceful");
        assertEquals(PEACEFUL_DIFFICULTY, reason(mojo, pos));
        assertFalse(allows(mojo, pos, MobSpawnType.COMMAND), "peaceful wins over any spawn type");
        run("/difficulty normal");
        run("/time set 13000");
        // At night a natural spawn is refused, but COMMAND and CHUNK_GENERATION spawns still pass.
        assertEquals(NIGHT, reason(mojo, pos));
        assertTrue(allows(mojo, pos, MobSpawnType.COMMAND));
        assertTrue(allows(mojo, pos, MobSpawnType.CHUNK_GENERATION));
        run("/time set 1000");
        // Ten blocks down, at y 54, counts as underground.
        assertEquals(UNDERGROUND, reason(mojo, pos.m_6630_(-10)));
        // The bell sits 20 blocks away in z. It is replaced with grass before the next check, so
        // that check sees only the respawn point.
        run("/setblock 1100 63 520 minecraft:bell");
        assertEquals(PEACEFUL_PLACE, reason(mojo, pos), "a village point within two sections");
        run("/setblock 1100 63 520 minecraft:grass_block");
        player().setRespawnPosition(level().m_46472_(), pos.m_7918_(10, 0, 0));
        assertEquals(PEACEFUL_PLACE, reason(mojo, pos), "a respawn point within 16 blocks");
        // A respawn point at 10 blocks refuses the spawn. Moving it to 17, just past 16, lets the
        // next checks see only the ground.
        player().setRespawnPosition(level().m_46472_(), pos.m_7918_(17, 0, 0));
        // An oak log directly under the spot is not natural ground; putting grass back makes the
        // same spot pass.
        run("/setblock 1100 63 500 minecraft:oak_log");
        assertEquals(UNNATURAL_GROUND, reason(mojo, pos));
        run("/setblock 1100 63 500 minecraft:grass_block");
        assertEquals(PASSED, reason(mojo, pos));
    }

    @Test
    void fairiesAndPartridgesStayInsideWhileItRainsAndPartridgesWantFoliage() {
        BlockPos pos = new BlockPos(1200, 64, 500);
        EntityType<?> fairy = EntityTypeRegistry.FAIRY.get(), partridge = EntityTypeRegistry.PARTRIDGE.get();
        run("/weather rain");
        assertEquals(RAIN, reason(fairy, pos));
        assertEquals(RAIN, reason(partridge, pos));
        run("/weather clear");
        assertEquals(PASSED, reason(fairy, pos));
        // In clear weather the fairy passes, but the partridge still needs foliage near the spot.
        assertEquals(NO_FOLIAGE, reason(partridge, pos));
        // These leaves are 2 blocks across in x and z and 6 above the spot, and they count. The
        // same leaves 7 above do not.
        run("/setblock 1202 70 498 minecraft:oak_leaves");
        assertEquals(PASSED, reason(partridge, pos), "leaves six above, two across");
        run("/setblock 1202 70 498 minecraft:air");
        // A poppy at the spot's own height, one block across in x and z, also counts as foliage.
        run("/setblock 1199 64 501 minecraft:poppy");
        assertEquals(PASSED, reason(partridge, pos));
        run("/setblock 1199 64 501 minecraft:air");
        run("/setblock 1202 71 498 minecraft:oak_leaves");
        assertEquals(NO_FOLIAGE, reason(partridge, pos), "seven above is out of reach");
        run("/setblock 1202 71 498 minecraft:air");
    }

    @Test
    void bullfrogsNeedWaterOrFootingAndCorpseEatersOnlyPeace() {
        EntityType<?> bullfrog = EntityTypeRegistry.BULLFROG.get(), corpseEater = EntityTypeRegistry.CORPSE_EATER.get();
        // Two blocks above the y 64 spot that passes, with air below it.
        BlockPos air = new BlockPos(1300, 66, 500);
        assertEquals(PASSED, reason(bullfrog, new BlockPos(1300, 64, 500)));
        boolean groundOnly = Config.Baked.hostileNaturalGroundOnly;
        // The setting is off for the air checks, and the finally block puts the static value back
        // even when an assertion fails.
        Config.Baked.hostileNaturalGroundOnly = false;
        try {
            assertEquals(NO_FOOTING, reason(bullfrog, air));
            // Water at the air spot lets the bullfrog pass without footing.
            run("/setblock 1300 66 500 minecraft:water");
            assertEquals(PASSED, reason(bullfrog, air));
            run("/setblock 1300 66 500 minecraft:air");
        } finally {
            Config.Baked.hostileNaturalGroundOnly = groundOnly;
        }
        run("/time set 13000");
        assertEquals(PASSED, reason(corpseEater, new BlockPos(1300, 20, 500)), "night and underground do not matter");
        run("/difficulty peaceful");
        assertEquals(PEACEFUL_DIFFICULTY, reason(corpseEater, new BlockPos(1300, 64, 500)));
    }

    @Test
    void wispsRollTheirChanceAndShunTheVoidTheDeepAndEachOther() {
        EntityType<?> wisp = EntityTypeRegistry.WISP.get(), enderWisp = EntityTypeRegistry.ENDER_WISP.get();
        ServerLevel level = level();
        BlockPos pos = new BlockPos(1400, 66, 500);
        // The chance is saved and restored in finally. A chance of 0.0 forces CHANCE, and 1.0
        // takes the roll out of the way so the later checks reach the other reasons.
        double chance = Config.Baked.wispSpawnChance;
        try {
            Config.Baked.wispSpawnChance = 0.0;
            assertEquals(CHANCE, reason(wisp, pos));
            assertTrue(allows(wisp, pos, MobSpawnType.SPAWN_EGG), "other spawn types bypass the roll");
            Config.Baked.wispSpawnChance = 1.0;
            assertEquals(PASSED, reason(enderWisp, pos));
            // Twenty blocks down, at y 46, counts as underground.
            assertEquals(UNDERGROUND, reason(wisp, pos.m_6630_(-20)));
            // The column emptied down to the bottom of the world is void.
            List<BlockState> column = new ArrayList<>();
            // Saves each of the 128 states from y 63 down to -64 in order, so the loop below can
            // write them back in the same order.
            for (int y = 63; y >= -64; y--) {
                column.add(level.m_8055_(new BlockPos(1450, y, 500)));
                level.m_7731_(new BlockPos(1450, y, 500), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
            }
            // A spot at y 30 above the emptied column is VOID.
            assertEquals(VOID, reason(wisp, new BlockPos(1450, 30, 500)));
            for (int y = 63, i = 0; y >= -64; y--) level.m_7731_(new BlockPos(1450, y, 500), column.get(i++), 3);
            // At x 1407.5 the other wisp is close enough to crowd the ender wisp. Moved to 1409.5
            // it is not, and the check passes.
            Mob other = summon(EntityTypeRegistry.WISP.get(), 1407.5, 66, 500.5);
            assertEquals(CROWDED, reason(enderWisp, pos), "another wisp within 8 blocks");
            other.m_6034_(1409.5, 66, 500.5);
            assertEquals(PASSED, reason(enderWisp, pos));
            // Removed by hand, since restore does not remove mobs.
            other.m_146870_();
        } finally {
            Config.Baked.wispSpawnChance = chance;
        }
    }

    @Test
    void ambientCreaturesSpawnOnTheSurfaceUnlessPlacedOtherwise() {
        EntityType<?> ladybug = EntityTypeRegistry.LADYBUG.get();
        // At y 30 a ladybug counts as underground for natural spawns and is refused on chunk
        // generation, while a SPAWNER spawn passes.
        BlockPos deep = new BlockPos(1500, 30, 500);
        assertEquals(PASSED, reason(ladybug, new BlockPos(1500, 64, 500)));
        assertEquals(UNDERGROUND, reason(ladybug, deep));
        assertFalse(allows(ladybug, deep, MobSpawnType.CHUNK_GENERATION));
        assertTrue(allows(ladybug, deep, MobSpawnType.SPAWNER));
    }
}
