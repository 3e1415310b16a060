// Stand-in for Minecraft's Biome: the kind of land a level has (known to the host by its id).
package net.minecraft.world.level.biome;

public class Biome {
    private final BiomeGenerationSettings generationSettings = new BiomeGenerationSettings();
    private final MobSpawnSettings mobSettings = new MobSpawnSettings();
    private final boolean hasPrecipitation;

    // The dry biomes (deserts, badlands, savannas and the other dimensions) have no precipitation.
    public Biome(net.minecraft.resources.ResourceLocation id) {
        this.hasPrecipitation = !id.getPath().matches(".*(desert|badlands|savanna|nether|basalt|crimson|warped|soul_sand|end).*");
    }

    public enum Precipitation { NONE, RAIN }

    public Precipitation m_264600_(net.minecraft.core.BlockPos pos) { return hasPrecipitation ? Precipitation.RAIN : Precipitation.NONE; }

    public MobSpawnSettings getMobSettings() { return mobSettings; }

    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }
}
