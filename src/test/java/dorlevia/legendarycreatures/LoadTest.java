package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;

/** J1: the host finds and constructs the mod, fills its registries and reads its config. */
class LoadTest {
    private static long ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().map(ResourceLocation::getNamespace).filter(LegendaryCreatures.MOD_ID::equals).count();
    }

    @Test
    void modLoadsWithRegistriesAndConfig() {
        MinecraftServer server = TestHost.server();
        assertTrue(ModLoader.mods().stream().anyMatch(LegendaryCreatures.class::isInstance));
        assertTrue(ModList.get().isLoaded(LegendaryCreatures.MOD_ID));
        assertEquals(88, ours(ForgeRegistries.SOUND_EVENTS));
        assertEquals(89, ours(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(new ResourceLocation("legendarycreatures:combat_fx_31"), ForgeRegistries.PARTICLE_TYPES.getKey(ParticleTypeRegistry.combatFx(31)));
        assertEquals(7, Config.Baked.hostileBudget);

        List<String> out = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(server, 4, c -> out.add(c.getString()));
        assertEquals(0, server.getCommands().performPrefixedCommand(source, "/nosuchcommand"));
        assertTrue(out.get(0).startsWith("Unknown or incomplete command"), out.toString());
    }
}
