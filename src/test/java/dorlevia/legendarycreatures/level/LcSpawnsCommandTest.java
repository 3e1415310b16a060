/*
 * Runs /lcspawns through SpawnScene's helpers as the host player, checking each subcommand's chat
 * lines and its numeric return. A new SpawnScene is made before every test and restored after it,
 * and clearMorning runs at the start. Spawns reach the tracker in two ways: the reason helper
 * checks spawn rules, and naturalSpawn posts Forge's FinalizeSpawn event the way the natural
 * spawner does. Each test works around its own x, from 1100 to 1500, and clears that area when
 * done. Some tests also change time, blocks or the respawn point and then reset them.
 */
package dorlevia.legendarycreatures.level;

import static dorlevia.legendarycreatures.level.SpawnScene.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.debug.SpawnDebug;
import dorlevia.legendarycreatures.debug.SpawnDebugEvents;
import dorlevia.legendarycreatures.level.gen.SpawnBudget;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** /lcspawns tracking, reset, stats, log, hud, check and nearby, run as the player. */
class LcSpawnsCommandTest {
    /**
     * This holds the state that restore puts back after each test.
     */
    private SpawnScene scene;

    @BeforeEach
    void save() {
        scene = new SpawnScene();
        // Runs before every test, so no test depends on what an earlier one left behind.
        clearMorning();
    }

    @AfterEach
    void restore() { scene.restore(); }

    /** The host's natural spawner hands the spawn of this mob at the spot to the Forge event, cancelled or not. */
    private static void naturalSpawn(Mob mob, double x, double y, double z, boolean cancel) {
        // The event is built as the natural spawner would build it: NATURAL type and no group
        // data. The cancel flag is set before posting, so listeners see a cancelled spawn.
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level(), x, y, z, level().m_6436_(mob.m_20183_()), MobSpawnType.NATURAL, null);
        event.setSpawnCancelled(cancel);
        MinecraftForge.EVENT_BUS.post(event);
    }

    @Test
    void trackingCountsEachTypesChecksAndSpawnsUntilResetOrOff() {
        run("/lcspawns tracking off");
        // Turning tracking on from off resets the counters, as the message says.
        assertEquals(List.of("[LC] Spawn tracking enabled, counters reset"), run("/lcspawns tracking on"));
        List<String> out = new ArrayList<>();
        // stats returns the number of mob types with rows, here 0. The first line gives the
        // elapsed time as 0m and a single digit of seconds.
        assertEquals(0, run("/lcspawns stats", out));
        assertTrue(out.get(0).matches("\\[LC\\] Stats over 0m \\ds"), out.get(0));
        assertTrue(out.get(1).startsWith(" Never picked: desert_mojo, forest_mojo, hound"), out.get(1));
        assertTrue(out.get(2).startsWith(" Mob caps: "), out.get(2));
        BlockPos pos = new BlockPos(1100, 64, 900);
        reason(EntityTypeRegistry.FOREST_MOJO.get(), pos);
        run("/time set 13000");
        // forest_mojo is checked once by day, since the test starts in the morning, and twice at
        // 13000. Two of its three checks fall outside its day window (66.7%) and 1 passes.
        reason(EntityTypeRegistry.FOREST_MOJO.get(), pos);
        reason(EntityTypeRegistry.FOREST_MOJO.get(), pos);
        reason(EntityTypeRegistry.LADYBUG.get(), pos);
        // One event goes through and one is cancelled, which gives "spawned 1 ... cancelled 1".
        // The ladybug passed its only check but never spawned.
        naturalSpawn(summon(EntityTypeRegistry.FOREST_MOJO.get(), 1100.5, 64, 900.5), 1100.5, 64, 900.5, false);
        naturalSpawn(summon(EntityTypeRegistry.FOREST_MOJO.get(), 1102.5, 64, 900.5), 1102.5, 64, 900.5, true);
        out.clear();
        // There are two rows, forest_mojo and ladybug, so the command returns 2.
        assertEquals(2, run("/lcspawns stats", out));
        assertTrue(out.get(1).matches(" forest_mojo spawned 1 \\(\\d+\\.\\d/min\\) cancelled 1 \\| checks 3, passed 1 \\| outside day window 66\\.7%"), out.get(1));
        assertTrue(out.get(2).matches(" ladybug spawned 0 \\(0\\.0/min\\) \\| checks 1, passed 1"), out.get(2));
        assertEquals(List.of("[LC] Spawn tracking enabled"), run("/lcspawns tracking on"));
        // Turning tracking on again while it is already on keeps the counters.
        assertEquals(2, run("/lcspawns stats", new ArrayList<>()), "already on: nothing reset");
        assertEquals(List.of("[LC] Counters reset"), run("/lcspawns reset"));
        assertEquals(0, run("/lcspawns stats", new ArrayList<>()));
        assertEquals(List.of("[LC] Spawn tracking disabled"), run("/lcspawns tracking off"));
        // This rule check happens while tracking is off, so stats must still return 0.
        SpawnPlacements.checkSpawnRules(EntityTypeRegistry.FOREST_MOJO.get(), level(), MobSpawnType.NATURAL, pos, level().f_46441_);
        out.clear();
        assertEquals(0, run("/lcspawns stats", out), "nothing counted while off");
        assertTrue(out.get(0).endsWith(" (tracking off)"), out.get(0));
        clear(1100, 900, 8);
    }

    @Test
    void theLogSendsAChatLinePerNaturalSpawnOfTheCategoryAsked() {
        MinecraftServer server = TestHost.server();
        List<String> console = new ArrayList<>();
        // With no player in the server's source, log on fails and returns 0.
        assertEquals(0, server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/lcspawns log on"), "no player to send it to");
        // This source only collects messages into the list, so the failure text can be read back.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, 4, c -> console.add(c.getString())), "/lcspawns log on");
        assertEquals(List.of("A player is required to run this command here"), console);
        // Log on with no category covers all categories and also turns tracking on.
        assertEquals(List.of("[LC] Spawn chat log on (all)"), run("/lcspawns log on"));
        assertTrue(SpawnDebug.isTracking());
        spawning(true);
        run("/tp 1200.5 64 900.5");
        // The player is moved and 140 blocks are cleared so that a fresh natural spawn has room to
        // appear and be logged.
        clear(1200, 900, 140);
        // The pattern captures the type, x, y and z, and the distance. Backreferences \2 to \4
        // require the teleport suggestion to repeat the same coordinates.
        Pattern line = Pattern.compile("\\[LC\\] \\+ (\\w+) @ (-?\\d+) (\\d+) (-?\\d+) \\[/tp @s \\2 \\3 \\4\\] \\(Click to teleport\\) (\\d+)m natural");
        String[] printed = {""};
        // Each tick's printed output is added on until one line matches, for at most 400 ticks.
        for (int i = 0; i < 400 && !line.matcher(printed[0]).find(); i++) printed[0] += printed(() -> TestHost.tick(1));
        Matcher spawn = line.matcher(printed[0]);
        assertTrue(spawn.find(), "a natural spawn was logged in 400 ticks");
        BlockPos at = new BlockPos(Integer.parseInt(spawn.group(2)), Integer.parseInt(spawn.group(3)), Integer.parseInt(spawn.group(4)));
        // A mob whose type string contains the logged name must stand within 2 blocks of the
        // logged block.
        assertFalse(level().m_6443_(Mob.class, new AABB(at).m_82400_(2), m -> m.m_6095_().toString().contains(spawn.group(1))).isEmpty(), spawn.group());
        int distance = Integer.parseInt(spawn.group(5));
        // The distance must lie between 24 and 128. That is the band where the vanilla natural
        // spawner places mobs around a player.
        assertTrue(distance >= 24 && distance <= 128, spawn.group());
        clear(1200, 900, 140);

        // Filtered to creature, only the wisp is logged. A cancelled spawn prints "x" and
        // "(cancelled)". Its distance is from (1200.5, 900.5) to (1201.5, 920.5): sqrt(1 + 400) ≈
        // 20, so 20m.
        assertEquals(List.of("[LC] Spawn chat log on (creature)"), run("/lcspawns log on creature"));
        Mob mojo = summon(EntityTypeRegistry.FOREST_MOJO.get(), 1200.5, 64, 920.5), wisp = summon(EntityTypeRegistry.WISP.get(), 1201.5, 66, 920.5);
        String logged = printed(() -> {
            naturalSpawn(mojo, 1200.5, 64, 920.5, false);
            naturalSpawn(wisp, 1201.5, 66, 920.5, true);
            TestHost.tick(1);
        });
        assertTrue(logged.contains("[LC] x wisp @ 1201 66 920 [/tp @s 1201 66 920] (Click to teleport) 20m natural (cancelled)"), logged);
        assertFalse(logged.contains("forest_mojo"), logged);
        assertEquals(List.of("[LC] Spawn chat log off"), run("/lcspawns log off"));
        // After log off, even a spawn that goes through prints no [LC] text.
        logged = printed(() -> {
            naturalSpawn(wisp, 1201.5, 66, 920.5, false);
            TestHost.tick(1);
        });
        assertFalse(logged.contains("[LC]"), logged);
        clear(1200, 900, 30);
    }

    @Test
    void theHudShowsTheSpawnFiguresOnTheActionBarEverySecond() {
        run("/tp 1300.5 64 900.5");
        clear(1300, 900, 200);
        summon(EntityTypeRegistry.FOREST_MOJO.get(), 1310.5, 64, 900.5);
        assertEquals(List.of("[LC] Spawn HUD on"), run("/lcspawns hud on"));
        // Twenty ticks make one second, so exactly one HUD line is expected.
        String hud = printed(() -> TestHost.tick(20));
        // The groups capture spawned, rate, nearby, monster count, monster cap, ambient cap and
        // creature cap.
        Matcher line = Pattern.compile("\\[action bar\\] LC spawned (\\d+) \\((\\d+)/min\\) \\| nearby (\\d+) \\| day \\| monster (\\d+)/(\\d+) \\| ambient \\d+/(\\d+) \\| creature \\d+/(\\d+)\\n").matcher(hud);
        assertTrue(line.find(), hud);
        assertFalse(line.find(), "one line a second");
        // reset rewinds the matcher to read the groups of the single line.
        line.reset().find();
        // The nearby figure must count at least the summoned forest_mojo. It may not count more
        // mod mobs than isModMob finds within 128 blocks.
        int nearby = level().m_6443_(Mob.class, new AABB(player().m_20183_()).m_82400_(128), SpawnDebugEvents::isModMob).size();
        assertTrue(Integer.parseInt(line.group(3)) >= 1 && Integer.parseInt(line.group(3)) <= nearby, hud);
        // These are the vanilla monster, ambient and creature caps for one player, whose spawn
        // area is 17 × 17 = 289 chunks.
        assertEquals(List.of("70", "15", "10"), List.of(line.group(5), line.group(6), line.group(7)), "the caps of one player's 289 chunks");
        run("/time set 13000");
        // At 13000 the HUD line must read night.
        assertTrue(printed(() -> TestHost.tick(20)).contains("| night |"));
        assertEquals(List.of("[LC] Spawn HUD off"), run("/lcspawns hud off"));
        assertFalse(printed(() -> TestHost.tick(40)).contains("[action bar]"));
        clear(1300, 900, 200);
    }

    @Test
    void checkRunsEveryRuleAtThePlayersPlace() {
        run("/tp 1400.5 64 900.5");
        TestHost.tick(1);
        // An oak log under the player fails the ground rule. The bell marks a village, and the
        // respawn point at 1405 is within 16m, so both block hostiles.
        run("/setblock 1400 63 900 minecraft:oak_log");
        run("/setblock 1410 63 930 minecraft:bell");
        player().setRespawnPosition(level().m_46472_(), new BlockPos(1405, 64, 900));
        List<String> out = new ArrayList<>();
        assertEquals(1, run("/lcspawns check", out));
        // The monster pool is read from the chunk generator at the player's biome. Each entry
        // weighs 10, so the total is 10 × the count and forest_mojo's share is 100 / count; with 4
        // entries that is 25.0%.
        int monsters = level().getChunkSource().getGenerator().getMobsAt(level().m_204166_(player().m_20183_()), level().structureManager(), MobCategory.MONSTER, player().m_20183_()).unwrap().size();
        assertEquals(List.of("[LC] Check at 1400 64 900 in minecraft:forest",
                " Time: 1001 (inside hostile window 0-12000)",
                " Surface: yes",
                " Village: 2 sections away, hostiles blocked (limit 2)",
                " Respawn point: Player's within 16m, hostiles blocked",
                " Ground: minecraft:oak_log, not in natural_spawn_ground",
                " Hostile rule: peaceful place"), out.subList(0, 7));
        assertTrue(out.get(7).startsWith(" monster pool: " + monsters + " entries, total weight " + 10 * monsters + " | "), out.get(7));
        assertTrue(out.get(7).contains("forest_mojo 10 (" + String.format("%.1f", 100.0 / monsters) + "%)"), out.get(7));
        assertEquals(" ambient pool: 2 entries, total weight 20 | butterfly 10 (50.0%), ladybug 10 (50.0%)", out.get(8));
        assertEquals(" creature pool: 1 entries, total weight 10 | wisp 10 (100.0%)", out.get(9));
        // The budget row compares the LC hostiles within 64 blocks with the configured budget.
        assertEquals(" Hostile budget: " + SpawnBudget.countNear(player()) + "/" + Config.Baked.hostileBudget + " LC hostiles within 64 blocks", out.get(10));
        assertTrue(out.get(11).matches(" Mob caps: monster \\d+/70  ambient \\d+/15  creature \\d+/10  "), out.get(11));
        // The blocks and the respawn point are put back so later checks are not blocked.
        run("/setblock 1400 63 900 minecraft:grass_block");
        run("/setblock 1410 63 930 minecraft:grass_block");
        player().setRespawnPosition(level().m_46472_(), null);
        // The server's own source checks at the world spawn, with no budget row.
        out.clear();
        // The server's own source checks at the world spawn, 0 64 0. With no budget row there, the
        // mob caps move from index 10 to index 11.
        TestHost.server().getCommands().performPrefixedCommand(new CommandSourceStack(TestHost.server(), 4, c -> out.add(Component.toPlainText(c))), "/lcspawns check");
        assertEquals("[LC] Check at 0 64 0 in minecraft:forest", out.get(0));
        assertEquals(" Hostile rule: passed", out.get(6));
        assertTrue(out.get(10).startsWith(" Mob caps: "), out.get(10));
    }

    @Test
    void nearbyListsTheModsLoadedMobsByTypeWithTheNearest() {
        run("/tp 1500.5 64 900.5");
        clear(1500, 900, 200);
        // The three mojos stand at x 1504.5, 1506.5 and 1508.5, so the nearest is 4m away.
        for (int i = 0; i < 3; i++) summon(EntityTypeRegistry.FOREST_MOJO.get(), 1504.5 + 2 * i, 64, 900.5);
        // The wisps are 10 and 30 blocks away. Radius 16 therefore counts 4 (three mojos and one
        // wisp), and that count is what the command returns.
        summon(EntityTypeRegistry.WISP.get(), 1500.5, 66, 910.5);
        summon(EntityTypeRegistry.WISP.get(), 1500.5, 66, 930.5);
        List<String> out = new ArrayList<>();
        assertEquals(4, run("/lcspawns nearby 16", out));
        assertEquals(List.of("[LC] 4 LC mobs loaded within 16 blocks",
                " forest_mojo x3 nearest 4m @ 1504 64 900 [/tp @s 1504 64 900] (Click to teleport)",
                " wisp x1 nearest 10m @ 1500 66 910 [/tp @s 1500 66 910] (Click to teleport)"), out);
        // The default radius of 128 also takes in the far wisp, giving 5.
        assertEquals(5, run("/lcspawns nearby", new ArrayList<>()), "128 blocks by default");
        // A radius of 4 is below the allowed 8 to 512, so the command returns 0.
        assertEquals(0, run("/lcspawns nearby 4", new ArrayList<>()), "the radius is 8 to 512");
        clear(1500, 900, 40);
    }
}
