// Stand-in for Minecraft's PlacedFeature: a configured feature with the placement steps that pick where it goes
// (read from worldgen/placed_feature; the host knows no placement steps, so "placement" must be empty).
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    public static PlacedFeature fromJson(JsonObject json) {
        if (json.has("placement") && !json.getAsJsonArray("placement").isEmpty())
            throw new IllegalStateException("The host knows no placement steps: " + json.get("placement"));
        ResourceLocation id = new ResourceLocation(json.get("feature").getAsString());
        return new PlacedFeature(RegistryAccess.SERVER.registryOrThrow(Registries.CONFIGURED_FEATURE).getHolderOrThrow(ResourceKey.create(Registries.CONFIGURED_FEATURE, id)));
    }

    // Places the feature at the origin (a chunk's corner); false when nothing was placed.
    public boolean m_226357_(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return feature.m_203334_().m_224953_(level, random, origin);
    }
}
