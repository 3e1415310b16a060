// Stand-in for Minecraft's TagLoader: the tags of each registry, read from every data/<namespace>/tags/<registry>/
// folder on the classpath ("values" of ids and "#" tag references; files of one tag id add up).
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> TAGS = new ConcurrentHashMap<>();
    // The registries whose tag folders keep their older plural names.
    private static final Map<String, String> FOLDERS = Map.of("block", "blocks", "item", "items", "entity_type", "entity_types", "fluid", "fluids", "game_event", "game_events");

    private TagLoader() {
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) { return values(tag).contains(id); }

    // The ids in the tag, its nested tags resolved.
    private static Set<ResourceLocation> values(TagKey<?> tag) {
        Set<ResourceLocation> cached = TAGS.get(tag);
        if (cached != null) return cached;
        Set<ResourceLocation> ids = new HashSet<>();
        String registry = tag.registry().location().getPath();
        String path = "data/" + tag.location().getNamespace() + "/tags/" + FOLDERS.getOrDefault(registry, registry) + "/" + tag.location().getPath() + ".json";
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(path))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (id.startsWith("#")) ids.addAll(values(new TagKey<>(tag.registry(), new ResourceLocation(id.substring(1)))));
                        else ids.add(new ResourceLocation(id));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Set<ResourceLocation> done = Set.copyOf(ids);
        TAGS.put(tag, done);
        return done;
    }
}
