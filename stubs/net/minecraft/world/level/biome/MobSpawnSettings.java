// Stand-in for Minecraft's MobSpawnSettings: a biome's spawn lists by category (filled by forge:add_spawns
// biome modifiers).
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) { return new WeightedRandomList<>(List.copyOf(spawners.getOrDefault(category, List.of()))); }

    /**
     * Minecraft adds spawns only through a builder, not to built settings.
     */
    public void addSpawn(MobCategory category, SpawnerData data) { spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data); }

    public static class SpawnerData {
        public final EntityType<?> f_48404_, type;
        public final int minCount, maxCount;
        private final Weight weight;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            // A MISC type stays; Minecraft's constructor swaps in the pig.
            this.f_48404_ = this.type = type;
            this.weight = new Weight(weight);
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        public Weight getWeight() { return weight; }

        @Override public String toString() { return type + "*(" + minCount + "-" + maxCount + "):" + weight.value(); }
    }
}
