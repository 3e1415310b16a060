// Stand-in for Forge's biome modifiers: every data/<namespace>/forge/biome_modifier/*.json on the classpath, applied
// to a biome when the server starts. "forge:add_features" adds its placed features ("features": an id or a list) to
// the generation settings of the biomes it names ("biomes": an id, a list of ids, or a "#" biome tag).
package net.minecraftforge.common.world;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class ForgeBiomeModifiers {
    private static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.createRegistryKey(new ResourceLocation("worldgen/biome"));

    private ForgeBiomeModifiers() {
    }

    public static void apply(Holder.Reference<Biome> biome) {
        for (JsonObject modifier : load()) {
            // "forge:add_spawns": each spawner ({"type", "weight", "minCount", "maxCount"}, or a list of them) joins the
            // spawn list of its entity type's category.
            if ("forge:add_spawns".equals(modifier.get("type").getAsString()) && names(modifier.get("biomes"), biome.id())) {
                JsonElement spawners = modifier.get("spawners");
                for (JsonElement e : spawners.isJsonArray() ? spawners.getAsJsonArray() : List.of(spawners)) {
                    JsonObject spawner = e.getAsJsonObject();
                    net.minecraft.world.entity.EntityType<?> type = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(spawner.get("type").getAsString()));
                    // As a data pack's error: logged, and the entry left out.
                    if (type == null) {
                        System.err.println("[host] biome modifier: unknown entity type " + spawner.get("type"));
                        continue;
                    }
                    biome.value().getMobSettings().addSpawn(type.m_20674_(), new net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData(type,
                            spawner.get("weight").getAsInt(), spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt()));
                }
            }
            if (!"forge:add_features".equals(modifier.get("type").getAsString()) || !names(modifier.get("biomes"), biome.id())) continue;
            Registry<PlacedFeature> placed = RegistryAccess.SERVER.registryOrThrow(Registries.PLACED_FEATURE);
            for (ResourceLocation id : ids(modifier.get("features"))) {
                biome.value().getGenerationSettings().addFeature(placed.getHolderOrThrow(ResourceKey.create(Registries.PLACED_FEATURE, id)).value());
            }
        }
    }

    private static boolean names(JsonElement biomes, ResourceLocation biome) {
        if (biomes.isJsonPrimitive() && biomes.getAsString().startsWith("#"))
            return TagLoader.contains(new TagKey<>(BIOME, new ResourceLocation(biomes.getAsString().substring(1))), biome);
        return ids(biomes).contains(biome);
    }

    private static List<ResourceLocation> ids(JsonElement json) {
        List<ResourceLocation> ids = new ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> ids.add(new ResourceLocation(e.getAsString())));
        else ids.add(new ResourceLocation(json.getAsString()));
        return ids;
    }

    // Every biome modifier file in the classpath folders (not jars) that hold a data/ folder.
    public static List<JsonObject> load() {
        List<JsonObject> modifiers = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                if (!"file".equals(url.getProtocol())) continue;
                try (Stream<Path> files = Files.walk(Path.of(url.toURI()))) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json") && f.getParent().endsWith(Path.of("forge", "biome_modifier"))).sorted().toList()) {
                        try (Reader in = Files.newBufferedReader(file)) {
                            modifiers.add(JsonParser.parseReader(in).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return modifiers;
    }
}
