package dorlevia.legendarycreatures;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;

/**
 * The mod's entry point: Forge constructs it once, and it hands every registry of the mod and its
 * config to the mod event bus.
 */
@Mod(LegendaryCreatures.MOD_ID)
public class LegendaryCreatures {
    public static final String MOD_ID = "legendarycreatures";

    /** True when Oculus (and with it the Iris shader API) is installed; read by the renderers. */
    public static boolean oculusLoaded;

    public LegendaryCreatures() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        oculusLoaded = ModList.get().isLoaded("oculus");

        SoundRegistry.register(modEventBus);
        ParticleTypeRegistry.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
