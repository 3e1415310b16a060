// Stand-in for Forge's mod loading (the host's part): finds the mods by their META-INF/mods.toml, the
// classes annotated @Mod and @Mod.EventBusSubscriber in them (without initialising them), constructs
// each mod on its mod event bus, registers the subscribers on the bus they name, fires the registry
// events, loads the configs and fires common setup.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final EventBus MOD_BUS = new EventBus();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final List<Object> MODS = new ArrayList<>();
    private static String currentModId;

    public static IEventBus modEventBus() { return MOD_BUS; }

    static String currentModId() { return currentModId; }

    static void addConfig(ModConfig config) { CONFIGS.add(config); }

    /** The constructed @Mod instances. */
    public static List<Object> mods() { return Collections.unmodifiableList(MODS); }

    /** Loads every mod once; {@code gameDir} holds the config folder. */
    public static synchronized void load(Path gameDir) {
        if (!MODS.isEmpty()) throw new IllegalStateException("Mods are already loaded");
        List<Class<?>> classes = scan();
        for (String id : System.getProperty("host.mods", "").split(",")) {
            if (!id.isBlank()) ModList.get().add(id.trim());
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) ModList.get().add(mod.value());
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            currentModId = mod.value();
            try {
                MODS.add(type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.value(), e.getCause() != null ? e.getCause() : e);
            }
        }
        currentModId = null;
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !ModList.get().isLoaded(subscriber.modid())) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
        }
        ForgeRegistries.ALL.forEach(registry -> MOD_BUS.post(new RegisterEvent(registry)));
        loadConfigs(gameDir);
        MOD_BUS.post(new net.minecraftforge.event.entity.EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        MOD_BUS.post(setup);
        setup.runQueuedWork();
        // The client, in the same process: made now, then its setup events (renderers, particle providers).
        net.minecraft.client.Minecraft.start(MOD_BUS);
    }

    /** Reads (or writes with defaults) each config under gameDir/config and tells the mods. */
    public static void loadConfigs(Path gameDir) {
        for (ModConfig config : CONFIGS) {
            config.load(gameDir.resolve("config"));
            MOD_BUS.post(new ModConfigEvent.Loading(config));
        }
    }

    /** The classes under every classpath root that holds a META-INF/mods.toml. */
    private static List<Class<?>> scan() {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mods", e);
        }
        return classes;
    }
}
