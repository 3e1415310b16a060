// Stand-in for Minecraft's ConfiguredFeature: a feature with its settings, read from worldgen/configured_feature.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    // {"type": <feature id>, "config": <settings read by the feature's codec>}
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ConfiguredFeature<?, ?> fromJson(JsonObject json) {
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        Feature feature = ForgeRegistries.FEATURES.getValue(type);
        if (feature == null) throw new IllegalStateException("Unknown feature type: " + type);
        return new ConfiguredFeature(feature, (FeatureConfiguration) feature.codec().decode(json.has("config") ? json.get("config") : new JsonObject()));
    }

    /**
     * Minecraft's version also takes a chunk generator and places only where the level can write
     * at the origin. This one places without that check.
     */
    public boolean m_224953_(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return feature.m_142674_(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
