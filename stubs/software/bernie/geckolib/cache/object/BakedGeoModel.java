// Stand-in for GeckoLib's BakedGeoModel: the bone tree of a geo file (bones by name, parent, pivot and rotation, in
// assets/<ns>/<path> on the classpath); a model whose file is missing is refused.
package software.bernie.geckolib.cache.object;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(List<GeoBone> topLevelBones) {

    public Optional<GeoBone> getBone(String name) {
        List<GeoBone> open = new ArrayList<>(topLevelBones);
        while (!open.isEmpty()) {
            GeoBone bone = open.remove(open.size() - 1);
            if (bone.getName().equals(name)) return Optional.of(bone);
            open.addAll(bone.getChildBones());
        }
        return Optional.empty();
    }

    /**
     * Reads the classpath directly and keeps bones only, no cubes, unlike GeckoLib's cached
     * resource-manager models.
     */
    public static BakedGeoModel load(ResourceLocation location) {
        List<GeoBone> top = new ArrayList<>();
        InputStream in = BakedGeoModel.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) throw new RuntimeException("Unable to find model: " + location);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject geometry = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, GeoBone> bones = new HashMap<>();
            // A file lists parents before their children.
            for (JsonElement e : geometry.getAsJsonArray("bones")) {
                JsonObject json = e.getAsJsonObject();
                GeoBone parent = json.has("parent") ? bones.get(json.get("parent").getAsString()) : null;
                float[] rotation = floats(json.getAsJsonArray("rotation"));
                // Degrees turn into radians with their signs kept; GeckoLib's baking negates the X
                // and Y rotation.
                for (int i = 0; i < 3; i++) rotation[i] = (float) Math.toRadians(rotation[i]);
                // The pivot is kept as written; GeckoLib negates its X.
                GeoBone bone = new GeoBone(parent, json.get("name").getAsString(), floats(json.getAsJsonArray("pivot")), rotation);
                bones.put(bone.getName(), bone);
                if (parent == null) top.add(bone);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new BakedGeoModel(top);
    }

    private static float[] floats(JsonArray array) {
        float[] values = new float[3];
        for (int i = 0; array != null && i < 3; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }
}
