/*
 * Checks on the shared host that the mod was constructed and is listed as loaded. It counts the
 * mod's entries in each registry by filtering on the mod's namespace, and confirms that the config
 * value written by the test host was read. It then creates one instance of each entity type to
 * count the living ones and look up their attributes, and counts the types placed on the ground.
 * Finally it runs the mod's spawn reset command.
 */
package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;

/** The host finds and constructs the mod, fills its registries, reads its config and runs its setup. */
class LoadTest {
    /**
     * Collects every registry value whose key uses the mod's namespace, in the registry's key
     * order.
     */
    private static <T> List<T> ours(IForgeRegistry<T> registry) {
        List<T> values = new ArrayList<>();
        for (ResourceLocation key : registry.getKeys()) {
            if (key.getNamespace().equals(LegendaryCreatures.MOD_ID)) values.add(registry.getValue(key));
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    @Test
    void modLoadsWithRegistriesConfigAndSetup() {
        MinecraftServer server = TestHost.server();
        assertTrue(ModLoader.mods().stream().anyMatch(LegendaryCreatures.class::isInstance));
        assertTrue(ModList.get().isLoaded(LegendaryCreatures.MOD_ID));
        // The exact counts pin what the mod registers. Adding or removing any sound, particle,
        // block, item, effect or feature means updating these numbers.
        assertEquals(88, ours(ForgeRegistries.SOUND_EVENTS).size());
        assertEquals(89, ours(ForgeRegistries.PARTICLE_TYPES).size());
        assertEquals(new ResourceLocation("legendarycreatures:combat_fx_31"), ForgeRegistries.PARTICLE_TYPES.getKey(ParticleTypeRegistry.combatFx(31)));
        assertEquals(1, ours(ForgeRegistries.BLOCKS).size());
        assertEquals(1, ours(ForgeRegistries.BLOCK_ENTITY_TYPES).size());
        assertEquals(2, ours(ForgeRegistries.ITEMS).size());
        assertEquals(1, ours(ForgeRegistries.MOB_EFFECTS).size());
        assertEquals(1, ours(ForgeRegistries.FEATURES).size());
        // The value 7 is the one the test host writes into the mod's config file before booting.
        assertEquals(7, Config.Baked.hostileBudget);

        // Every living type has its attributes; the common setup placed 31 types, 27 of them on the ground.
        List<EntityType<?>> types = ours(ForgeRegistries.ENTITY_TYPES);
        assertEquals(41, types.size());
        int living = 0, onGround = 0;
        for (EntityType<?> type : types) {
            // A throwaway instance is created in the overworld only to tell living types apart.
            // The attribute lookup for each one is the actual check, and the unchecked cast it
            // needs is why the warning is suppressed.
            if (type.m_20615_(server.m_129783_()) instanceof LivingEntity) {
                DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type);
                living++;
            }
            if (SpawnPlacements.getPlacementType(type) == SpawnPlacements.Type.ON_GROUND) onGround++;
        }
        // Of the 41 types, 35 are living and 27 are placed on the ground.
        assertEquals(35, living);
        assertEquals(27, onGround);

        List<String> out = new ArrayList<>();
        // The command source has permission level 4 and gathers any output text into the list.
        CommandSourceStack source = new CommandSourceStack(server, 4, c -> out.add(c.getString()));
        assertEquals(1, server.getCommands().performPrefixedCommand(source, "/lcspawns reset"));
    }
}
