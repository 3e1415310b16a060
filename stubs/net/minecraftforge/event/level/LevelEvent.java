// Stand-in for Forge's LevelEvent: events about a level; PotentialSpawns lets listeners change the list of
// spawns the natural spawner picks from at a position.
package net.minecraftforge.event.level;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) { this.level = level; }

    public LevelAccessor getLevel() { return level; }

    @Cancelable
    public static class PotentialSpawns extends LevelEvent {
        private final MobCategory category;
        private final BlockPos pos;
        private final List<MobSpawnSettings.SpawnerData> list;

        // list: the spawner's own list, which it picks from after the event.
        public PotentialSpawns(LevelAccessor level, MobCategory category, BlockPos pos, List<MobSpawnSettings.SpawnerData> list) {
            super(level);
            this.category = category;
            this.pos = pos;
            this.list = list;
        }

        public MobCategory getMobCategory() { return category; }

        public BlockPos getPos() { return pos; }

        public List<MobSpawnSettings.SpawnerData> getSpawnerDataList() { return Collections.unmodifiableList(list); }

        public boolean removeSpawnerData(MobSpawnSettings.SpawnerData data) { return list.remove(data); }
    }
}
