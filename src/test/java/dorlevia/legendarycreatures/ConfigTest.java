package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraftforge.fml.ModLoader;

import dorlevia.legendarycreatures.config.Config;

/** The config file overrides defaults; values out of range or of the wrong type fall back to them. */
class ConfigTest {
    @AfterEach
    void restore() {
        ModLoader.loadConfigs(TestHost.GAME_DIR);
    }

    @Test
    void fileOverridesDefaultsWithinRanges(@TempDir Path dir) throws IOException {
        TestHost.server();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/legendarycreatures-common.toml"), """
                [spawning]
                hostileDayStart = 23000
                hostileBudgetRefreshTicks = 0
                hostileSurfaceOnly = "no"
                [creatures]
                skunkSprayRadius = 5
                """);
        ModLoader.loadConfigs(dir);
        assertEquals(23000, Config.Baked.hostileDayStart);
        assertEquals(5.0, Config.Baked.skunkSprayRadius);
        assertEquals(20, Config.Baked.hostileBudgetRefreshTicks);
        assertTrue(Config.Baked.hostileSurfaceOnly);
        assertTrue(Files.readString(dir.resolve("config/legendarycreatures-common.toml")).contains("flowerCrownWiltInterval = 100"));
    }
}
