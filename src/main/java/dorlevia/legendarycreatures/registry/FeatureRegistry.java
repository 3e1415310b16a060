/*
 * Gathers the mod's world-generation features in a deferred register under the
 * "legendarycreatures" namespace and attaches it to an event bus so Forge creates them at
 * registration time.
 */
package dorlevia.legendarycreatures.registry;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.level.gen.WaspNestFeature;

public class FeatureRegistry {

    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "legendarycreatures");

    /**
     * The supplier runs only during registration, so calling get() on WASP_NEST before then fails.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> WASP_NEST = FEATURES.register("wasp_nest",
            () -> new WaspNestFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Must be called with the mod event bus, or wasp_nest is never registered.
     */
    public static void register(IEventBus eventBus) {
        FEATURES.register(eventBus);
    }
}
