// Stand-in for Minecraft's NaturalSpawner: each tick, in each spawnable chunk, each category under its cap picks a
// random spot and tries up to three packs there: the spawn list (after LevelEvent.PotentialSpawns), a weighted
// pick, the placement and the type's spawn rule, then MobSpawnEvent.FinalizeSpawn, finalizeSpawn and the level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;

public final class NaturalSpawner {
    // The chunks around one player (17 x 17): a category's cap is its per-player limit scaled by spawnable chunks.
    private static final int MAGIC_NUMBER = 289;

    private NaturalSpawner() {
    }

    // The mob counts by category in the spawnable chunks (persistent mobs left out) and the spawnable chunk count of one
    // spawn cycle.
    public static class SpawnState {
        private final int spawnableChunkCount;
        private final Object2IntOpenHashMap<MobCategory> mobCategoryCounts;

        SpawnState(int spawnableChunkCount, Object2IntOpenHashMap<MobCategory> mobCategoryCounts) {
            this.spawnableChunkCount = spawnableChunkCount;
            this.mobCategoryCounts = mobCategoryCounts;
        }

        public int m_47126_() { return spawnableChunkCount; }
        public Object2IntMap<MobCategory> m_47148_() { return mobCategoryCounts; }
        public Object2IntMap<MobCategory> getMobCategoryCounts() { return m_47148_(); }

        boolean canSpawnForCategory(MobCategory category) {
            return mobCategoryCounts.getInt(category) < category.m_21608_() * spawnableChunkCount / MAGIC_NUMBER;
        }
    }

    public static SpawnState createState(ServerLevel level, Set<LevelChunk> spawnable, Iterable<Entity> entities) {
        Object2IntOpenHashMap<MobCategory> counts = new Object2IntOpenHashMap<>();
        for (Entity entity : entities) {
            MobCategory category = entity.m_6095_().m_20674_();
            if (category == MobCategory.MISC || entity.m_213877_() || entity instanceof Mob mob && (mob.m_21532_() || mob.m_8023_())) continue;
            if (spawnable.contains(level.chunkIfGenerated(entity.m_20183_().getX() >> 4, entity.m_20183_().getZ() >> 4))) counts.addTo(category, 1);
        }
        return new SpawnState(spawnable.size(), counts);
    }

    // Monsters spawn each tick unless peaceful, ambient mobs each tick, creatures only when asked (every 400 ticks).
    public static void spawnForChunk(ServerLevel level, LevelChunk chunk, SpawnState state, boolean spawnCreatures) {
        RandomSource random = level.f_46441_;
        for (MobCategory category : MobCategory.values()) {
            if (category == MobCategory.MISC || category == MobCategory.CREATURE && !spawnCreatures
                    || category == MobCategory.MONSTER && level.m_46791_() == Difficulty.PEACEFUL || !state.canSpawnForCategory(category)) continue;
            int x = (chunk.x << 4) + random.m_188503_(16), z = (chunk.z << 4) + random.m_188503_(16);
            int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
            int y = level.m_141937_() + random.m_188503_(top - level.m_141937_() + 1);
            spawnCategoryForPosition(category, level, new BlockPos(x, y, z), state);
        }
    }

    private static void spawnCategoryForPosition(MobCategory category, ServerLevel level, BlockPos start, SpawnState state) {
        if (level.m_8055_(start).blocksMotion()) return;
        RandomSource random = level.f_46441_;
        int spawned = 0;
        for (int pack = 0; pack < 3; pack++) {
            int x = start.getX(), y = start.getY(), z = start.getZ();
            int size = 1 + random.m_188503_(4);
            MobSpawnSettings.SpawnerData data = null;
            SpawnGroupData group = null;
            for (int i = 0; i < size; i++) {
                x += random.m_188503_(6) - random.m_188503_(6);
                z += random.m_188503_(6) - random.m_188503_(6);
                BlockPos pos = new BlockPos(x, y, z);
                double px = x + 0.5, pz = z + 0.5;
                Player player = level.m_45924_(px, y, pz, -1.0, false);
                if (player == null) continue;
                // Not within 24 blocks of a player, nor beyond 128 where it would despawn.
                double distance = player.m_20275_(px, y, pz);
                if (distance <= 24 * 24 || distance > 128 * 128) continue;
                if (data == null) {
                    data = pick(level, category, pos);
                    if (data == null) break;
                    size = data.minCount + random.m_188503_(1 + data.maxCount - data.minCount);
                }
                Mob mob;
                if (!isValidPosition(level, data.type, pos) || (mob = getMobForSpawn(level, data.type)) == null) continue;
                mob.m_7678_(px, y, pz, random.m_188501_() * 360.0F, 0.0F);
                if (!level.m_45786_(mob)) continue;
                MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, px, y, pz, level.m_6436_(pos), MobSpawnType.NATURAL, group);
                if (!MinecraftForge.EVENT_BUS.post(event)) group = mob.m_6518_(level, event.getDifficulty(), MobSpawnType.NATURAL, group, null);
                if (event.isSpawnCancelled()) continue;
                level.m_47205_(mob);
                state.mobCategoryCounts.addTo(category, 1);
                if (++spawned >= mob.m_5792_()) return;
            }
        }
    }

    // A type that cannot be made as a mob is warned of and skipped.
    @Nullable
    private static Mob getMobForSpawn(ServerLevel level, EntityType<?> type) {
        try {
            if (type.m_20615_(level) instanceof Mob mob) return mob;
            System.err.println("[host] Can't spawn entity of type " + type);
        } catch (RuntimeException e) {
            System.err.println("[host] Failed to create mob of type " + type + ": " + e.getMessage());
        }
        return null;
    }

    // The biome's list for the category as the Forge event leaves it, and a pick by weight from it.
    @Nullable
    private static MobSpawnSettings.SpawnerData pick(ServerLevel level, MobCategory category, BlockPos pos) {
        List<MobSpawnSettings.SpawnerData> list = new ArrayList<>(level.getChunkSource().getGenerator()
                .getMobsAt(level.m_204166_(pos), level.structureManager(), category, pos).unwrap());
        if (MinecraftForge.EVENT_BUS.post(new LevelEvent.PotentialSpawns(level, category, pos, list))) return null;
        int total = 0;
        for (MobSpawnSettings.SpawnerData data : list) total += data.getWeight().asInt();
        if (total <= 0) return null;
        int roll = level.f_46441_.m_188503_(total);
        for (MobSpawnSettings.SpawnerData data : list) if ((roll -= data.getWeight().asInt()) < 0) return data;
        return null;
    }

    // ON_GROUND: a sturdy block below, and room without fluid at the spot and above; then the type's spawn rule.
    private static boolean isValidPosition(ServerLevel level, EntityType<?> type, BlockPos pos) {
        if (type.m_20674_() == MobCategory.MISC) return false;
        if (SpawnPlacements.getPlacementType(type) == SpawnPlacements.Type.ON_GROUND) {
            BlockPos below = pos.m_7495_();
            BlockState at = level.m_8055_(pos), above = level.m_8055_(pos.m_7494_());
            if (!level.m_8055_(below).m_60783_(level, below, Direction.UP) || at.blocksMotion() || above.blocksMotion()
                    || !at.m_60819_().m_76178_() || !above.m_60819_().m_76178_()) return false;
        }
        return SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, level.f_46441_);
    }
}
