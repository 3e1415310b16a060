package dorlevia.legendarycreatures.level;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.debug.SpawnDebug;
import dorlevia.legendarycreatures.debug.SpawnDebugEvents;

/**
 * The booted host as the spawning tests use it: the player, commands run as the player, what the host prints for
 * the player, and the host state a test changes (time, weather, difficulty, the player's place and respawn point,
 * spawn tracking, the natural spawner), saved before and restored after. Scenes lie at x 1000 to 2000.
 */
final class SpawnScene {
    private final long dayTime = level().m_8044_();
    private final boolean raining = level().m_46471_();
    private final Difficulty difficulty = level().m_46791_();
    private final Vec3 position = player().m_20182_();
    private final BlockPos respawn = player().m_8961_();
    private final boolean tracking = SpawnDebug.isTracking();
    private final boolean spawning = level().m_46469_().m_46207_(GameRules.RULE_DOMOBSPAWNING);

    static ServerLevel level() { return TestHost.server().m_129783_(); }

    /** Turns the natural spawner on or off (the doMobSpawning game rule). */
    static void spawning(boolean on) { level().m_46469_().set(GameRules.RULE_DOMOBSPAWNING, on); }

    static ServerPlayer player() { return TestHost.server().getPlayerList().getPlayers().get(0); }

    /** Runs the command as the player; its feedback lines go to out. */
    static int run(String command, List<String> out) {
        MinecraftServer server = TestHost.server();
        return server.getCommands().performPrefixedCommand(new CommandSourceStack(server, 4, c -> out.add(Component.toPlainText(c)), player()), command);
    }

    static List<String> run(String command) {
        List<String> out = new ArrayList<>();
        run(command, out);
        return out;
    }

    /** A clear morning on normal difficulty, inside the default hostile window. */
    static void clearMorning() {
        run("/time set 1000");
        run("/weather clear");
        run("/difficulty normal");
    }

    /** What the host prints on standard output (what the player is sent) while the action runs. */
    static String printed(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return buffer.toString();
    }

    /** A mob of the type standing at the spot, added as /summon adds it. */
    static <T extends Mob> T summon(EntityType<T> type, double x, double y, double z) {
        T mob = type.m_20615_(level());
        mob.m_7678_(x, y, z, 0, 0);
        mob.m_6518_(level(), level().m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        level().m_7967_(mob);
        return mob;
    }

    /** Runs the type's registered spawn rule for a natural spawn and returns the reason it counted. */
    static SpawnDebug.Reason reason(EntityType<?> type, BlockPos pos) {
        SpawnDebug.setTracking(true);
        SpawnDebug.Stats stats = SpawnDebug.stats(type);
        long[] before = new long[SpawnDebug.Reason.values().length];
        for (int i = 0; i < before.length; i++) before[i] = stats.reasons.get(i);
        boolean allowed = SpawnPlacements.checkSpawnRules(type, level(), MobSpawnType.NATURAL, pos, level().f_46441_);
        for (SpawnDebug.Reason reason : SpawnDebug.Reason.values()) {
            if (stats.reasons.get(reason.ordinal()) != before[reason.ordinal()]) {
                assertEquals(reason.allowed, allowed);
                return reason;
            }
        }
        throw new AssertionError("no reason counted");
    }

    static void tickToRefresh() {
        do TestHost.tick(1); while (level().m_46467_() % 20 != 0);
    }

    /** Removes the mod's mobs around the spot. */
    static void clear(double x, double z, double radius) {
        level().m_6443_(Mob.class, new AABB(x - radius, -64, z - radius, x + radius, 320, z + radius), SpawnDebugEvents::isModMob).forEach(Mob::m_146870_);
    }

    /** The state as it was when this scene was made. */
    void restore() {
        ServerLevel level = level();
        level.setDayTime(dayTime);
        level.setRaining(raining);
        level.setDifficulty(difficulty);
        player().m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, 0, 0);
        player().setRespawnPosition(level.m_46472_(), respawn);
        SpawnDebug.setTracking(tracking);
        spawning(spawning);
        SpawnDebug.LOG_LISTENERS.clear();
        SpawnDebug.LOG_FILTERS.clear();
        SpawnDebug.HUD_LISTENERS.clear();
    }
}
