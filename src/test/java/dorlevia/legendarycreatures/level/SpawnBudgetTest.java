/*
 * Tests the hostile budget from outside. A LevelEvent.PotentialSpawns with a two-entry list is
 * posted on the Forge bus to see which types the mod's listener strips, and SpawnBudget.countNear
 * gives the per-player count. That count only changes on a refresh, which tickToRefresh waits for
 * by ticking until the game time is a multiple of 20. A second test checks the night despawn of
 * idle budget mobs far from players. Each test saves a SpawnScene and the two config values it
 * changes, and restores them afterwards.
 */
package dorlevia.legendarycreatures.level;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.entities.ForestMojoEntity;
import dorlevia.legendarycreatures.level.gen.SpawnBudget;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The hostile budget on the monster spawn list, and the night despawn, on the level tick. */
class SpawnBudgetTest {
    private SpawnScene scene;
    /**
     * JUnit 5 makes a new instance per test by default, so these capture the static config values
     * before each test and restore writes them back.
     */
    private final boolean filter = Config.Baked.hostileSpawnListFilter;
    private final double despawnChance = Config.Baked.hostileNightDespawnChance;

    @BeforeEach
    void save() { scene = new SpawnScene(); }

    @AfterEach
    void restore() {
        Config.Baked.hostileSpawnListFilter = filter;
        Config.Baked.hostileNightDespawnChance = despawnChance;
        scene.restore();
    }

    /** The monster (or other) list at the spot after the Forge event, as the natural spawner would pick from it. */
    private static List<EntityType<?>> potentialSpawns(MobCategory category, BlockPos pos) {
        // Builds a new mutable list on each call, because the event's listeners remove entries
        // from it in place. Both types have weight 10 and groups of one to two.
        List<MobSpawnSettings.SpawnerData> list = new ArrayList<>(List.of(
                new MobSpawnSettings.SpawnerData(EntityTypeRegistry.FOREST_MOJO.get(), 10, 1, 2),
                new MobSpawnSettings.SpawnerData(EntityTypeRegistry.CORPSE_EATER.get(), 10, 1, 2)));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.PotentialSpawns(level(), category, pos, list));
        // The list is read after the post, so any entry a listener removed is missing from the
        // result.
        return list.stream().<EntityType<?>>map(d -> d.type).toList();
    }

    @Test
    void markedHostilesLeaveTheListWhenTheNearestPlayerIsOverBudgetOrTheyCouldNeverSpawn() {
        EntityType<?> mojo = EntityTypeRegistry.FOREST_MOJO.get(), corpseEater = EntityTypeRegistry.CORPSE_EATER.get();
        // The queried spot is 19.5 blocks from the player at z 500.5. The mojo row at z 540.5 lies
        // about 40 blocks away.
        BlockPos pos = new BlockPos(1600, 64, 520);
        // Peaceful keeps the natural spawner's monsters out of the count; the list filter is off at first.
        run("/difficulty peaceful");
        Config.Baked.hostileSpawnListFilter = false;
        run("/tp 1600.5 64 500.5");
        // Removes the mod's mobs within 140 blocks, so leftovers from other tests do not enter the
        // count.
        clear(1600, 500, 140);
        tickToRefresh();
        assertEquals(0, SpawnBudget.countNear(player()));
        assertEquals(List.of(mojo, corpseEater), potentialSpawns(MobCategory.MONSTER, pos));
        List<ForestMojoEntity> mojos = new ArrayList<>();
        // One mojo per budget slot, three blocks apart, which brings the nearest player's count
        // exactly to the budget.
        for (int i = 0; i < Config.Baked.hostileBudget; i++) mojos.add(summon(EntityTypeRegistry.FOREST_MOJO.get(), 1590.5 + 3 * i, 64, 540.5));
        assertEquals(List.of(mojo, corpseEater), potentialSpawns(MobCategory.MONSTER, pos), "the counts are those of the last refresh");
        tickToRefresh();
        assertEquals(Config.Baked.hostileBudget, SpawnBudget.countNear(player()));
        assertEquals(List.of(corpseEater), potentialSpawns(MobCategory.MONSTER, pos), "only the marked hostile goes");
        assertEquals(List.of(mojo, corpseEater), potentialSpawns(MobCategory.CREATURE, pos), "other categories pass");
        // A persistent one is no longer counted.
        mojos.get(0).m_21530_();
        tickToRefresh();
        assertEquals(Config.Baked.hostileBudget - 1, SpawnBudget.countNear(player()));
        assertEquals(List.of(mojo, corpseEater), potentialSpawns(MobCategory.MONSTER, pos));
        // Under budget, but peaceful: with the filter on, the marked hostile could never spawn here.
        Config.Baked.hostileSpawnListFilter = true;
        assertEquals(List.of(corpseEater), potentialSpawns(MobCategory.MONSTER, pos));
        // By day on normal difficulty, with the filter still on, the mojo comes back. The filter
        // drops it only where it could not spawn.
        run("/difficulty normal");
        run("/time set 1000");
        assertEquals(List.of(mojo, corpseEater), potentialSpawns(MobCategory.MONSTER, pos));
        // SpawnScene.restore does not remove mobs, so the summoned ones are removed here.
        mojos.forEach(Mob::m_146870_);
    }

    @Test
    void idleBudgetMobsFarFromPlayersDespawnAtNight() {
        run("/tp 1700.5 64 500.5");
        clear(1700, 500, 140);
        run("/time set 13000");
        // A chance of 1.0 makes the despawn roll certain, so a single refresh settles every case.
        Config.Baked.hostileNightDespawnChance = 1.0;
        // The player is at 1700.5, 500.5. Every mob but near stands about 60 blocks north, while
        // near is 20 away. Hunting differs from far only by the m_6710_ call with the player, kept
        // is made persistent, and the corpse eater is not a budget type.
        ForestMojoEntity far = summon(EntityTypeRegistry.FOREST_MOJO.get(), 1700.5, 64, 560.5);
        ForestMojoEntity near = summon(EntityTypeRegistry.FOREST_MOJO.get(), 1700.5, 64, 520.5);
        ForestMojoEntity hunting = summon(EntityTypeRegistry.FOREST_MOJO.get(), 1710.5, 64, 560.5);
        ForestMojoEntity kept = summon(EntityTypeRegistry.FOREST_MOJO.get(), 1690.5, 64, 560.5);
        Mob corpseEater = summon(EntityTypeRegistry.CORPSE_EATER.get(), 1695.5, 64, 560.5);
        kept.m_21530_();
        hunting.m_6710_(player());
        tickToRefresh();
        assertTrue(far.m_213877_(), "idle and 60 blocks from the player");
        assertFalse(near.m_213877_() || hunting.m_213877_() || kept.m_213877_() || corpseEater.m_213877_());
        // Near and hunting make the 2: far is gone, kept is persistent and the corpse eater lies
        // outside the budget.
        assertEquals(2, SpawnBudget.countNear(player()), "the despawned one is not counted");
        run("/time set 1000");
        // By day at time 1000, an idle mojo 60 blocks out is not despawned.
        ForestMojoEntity day = summon(EntityTypeRegistry.FOREST_MOJO.get(), 1705.5, 64, 560.5);
        tickToRefresh();
        assertFalse(day.m_213877_());
        // These survivors are not removed by restore, so they are cleared here.
        clear(1700, 500, 140);
    }
}
