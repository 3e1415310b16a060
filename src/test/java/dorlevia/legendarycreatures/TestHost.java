package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host with the mod loaded, booted once for all tests in target/test-host, whose config file sets
 * hostileBudget to 7 before the mod reads it, with natural spawning off.
 */
public final class TestHost {
    public static final Path GAME_DIR = Path.of("target", "test-host");
    private static MinecraftServer server;

    private TestHost() {
    }

    public static synchronized MinecraftServer server() {
        if (server == null) {
            try {
                Files.createDirectories(GAME_DIR.resolve("config"));
                Files.writeString(GAME_DIR.resolve("config/legendarycreatures-common.toml"), "[spawning]\nhostileBudget = 7\n");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = MinecraftServer.boot(GAME_DIR);
            // Natural spawns would wander into other tests' scenes: the spawning tests turn it on where they need it.
            server.m_129783_().m_46469_().set(GameRules.RULE_DOMOBSPAWNING, false);
        }
        return server;
    }

    /** Runs /summon as the server for the type at the position and returns the entity it made there. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T summon(EntityType<T> type, double x, double y, double z) {
        MinecraftServer server = server();
        String command = "/summon " + ForgeRegistries.ENTITY_TYPES.getKey(type) + " " + x + " " + y + " " + z;
        assertEquals(1, server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command), command);
        List<Entity> made = server.m_129783_().m_6443_(Entity.class, new AABB(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1), e -> e.m_6095_() == type);
        return (T) made.get(made.size() - 1);
    }

    /** Runs the server for {@code ticks} ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tickServer();
    }
}
