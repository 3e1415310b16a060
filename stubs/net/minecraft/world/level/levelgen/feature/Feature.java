// Stand-in for Minecraft's Feature: a kind of thing placed while a chunk generates, with the codec of its settings.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) { this.codec = codec; }

    public Codec<FC> codec() { return codec; }

    // Places the feature; false when nothing was placed.
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
}
