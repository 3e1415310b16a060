// Stand-in for Minecraft's MappedRegistry: a data-driven registry whose entries are read on first use from
// data/<namespace>/<registry path>/<path>.json on the classpath.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Each entry is read lazily from its own JSON file on the classpath at first lookup, then cached,
 * where Minecraft fills registries at load time; a key with no file is not cached and is searched
 * for again at each lookup.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceLocation name;
    private final Function<JsonObject, T> decoder;
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new ConcurrentHashMap<>();

    public MappedRegistry(ResourceLocation name, Function<JsonObject, T> decoder) {
        this.name = name;
        this.decoder = decoder;
    }

    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return holders.computeIfAbsent(key, k -> {
            ResourceLocation id = k.location();
            String path = "data/" + id.getNamespace() + "/" + name.getPath() + "/" + id.getPath() + ".json";
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing key in " + name + ": " + id);
                return new Holder.Reference<>(id, decoder.apply(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public T get(ResourceLocation id) {
        try {
            return getHolderOrThrow(ResourceKey.create(ResourceKey.createRegistryKey(name), id)).value();
        } catch (IllegalStateException missing) {
            return null;
        }
    }
}
