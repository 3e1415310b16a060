// Stand-in for Minecraft's BiomeGenerationSettings: the placed features a biome's chunks generate with.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    private final List<PlacedFeature> features = new ArrayList<>();

    public List<PlacedFeature> features() { return features; }

    // Added by a biome modifier.
    public void addFeature(PlacedFeature feature) { if (!features.contains(feature)) features.add(feature); }

    public boolean hasFeature(PlacedFeature feature) { return features.contains(feature); }
}
