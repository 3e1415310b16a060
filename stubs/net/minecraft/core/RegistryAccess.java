// Stand-in for Minecraft's RegistryAccess: the data-driven registries of the server, each read from the
// data/<namespace>/<registry>/ folders on the classpath through the decoder of its element type.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only the damage type, configured feature and placed feature registries exist in this stub, each
 * made on first request, where Minecraft's server holds all its data-driven registries.
 */
public class RegistryAccess {
    public static final RegistryAccess SERVER = new RegistryAccess();
    private static final Map<ResourceKey<?>, Function<JsonObject, ?>> DECODERS = Map.of(
            Registries.DAMAGE_TYPE, json -> new DamageType(json.get("message_id").getAsString()),
            Registries.CONFIGURED_FEATURE, net.minecraft.world.level.levelgen.feature.ConfiguredFeature::fromJson,
            Registries.PLACED_FEATURE, net.minecraft.world.level.levelgen.placement.PlacedFeature::fromJson);
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Function<JsonObject, ?> decoder = DECODERS.get(key);
        if (decoder == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry<>(k.location(), (Function<JsonObject, E>) decoder));
    }
}
