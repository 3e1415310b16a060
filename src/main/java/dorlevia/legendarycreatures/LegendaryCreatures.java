package dorlevia.legendarycreatures;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import dorlevia.legendarycreatures.commands.PlayerRulesCommand;
import dorlevia.legendarycreatures.commands.SpawnDebugCommand;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.level.gen.ModEntityPlacement;
import dorlevia.legendarycreatures.registry.BlockEntityRegistry;
import dorlevia.legendarycreatures.registry.BlockRegistry;
import dorlevia.legendarycreatures.registry.EffectRegistry;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.FeatureRegistry;
import dorlevia.legendarycreatures.registry.ItemRegistry;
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
        EntityTypeRegistry.register(modEventBus);
        EffectRegistry.register(modEventBus);
        BlockRegistry.register(modEventBus);
        BlockEntityRegistry.register(modEventBus);
        ItemRegistry.register(modEventBus);
        FeatureRegistry.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modEventBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RegisterCommandsEvent.class, this::registerCommands);
    }

    /** Spawn placements need the entity types, so they are set once registration is over. */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModEntityPlacement::spawnPlacement);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        SpawnDebugCommand.register(event.getDispatcher());
        PlayerRulesCommand.register(event.getDispatcher());
    }
}
