package dorlevia.legendarycreatures.level.gen;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.debug.SpawnDebug;
import dorlevia.legendarycreatures.entities.WispEntity;

/**
 * Spawn-rule predicates for the mod's mobs, each reporting its outcome through SpawnDebug.
 */
public class ModSpawnRules {

    /** Blocks that count as natural ground for hostile spawns. */
    public static final TagKey<Block> NATURAL_SPAWN_GROUND = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("legendarycreatures", "natural_spawn_ground"));

    /** Foliage-proximity volume (partridges only): horizontal radius, downward and upward reach. */
    public static final int FOLIAGE_SEARCH_HORIZONTAL = 2;
    /**
     * The search box spans 5 by 5 columns and 8 layers (one below, the spot, six above), so a call
     * reads at most 5 × 5 × 8 = 200 blocks.
     */
    public static final int FOLIAGE_SEARCH_DOWN = 1;
    public static final int FOLIAGE_SEARCH_UP = 6;

    /** Entity types registered as surface daytime hostiles. */
    private static final Set<EntityType<?>> SURFACE_DAY_TYPES = new HashSet<>();

    /** Registers an entity type as a surface daytime hostile. */
    public static void markSurfaceDayType(EntityType<?> type) {
        // Only marked types are counted by the spawn budget and stripped by the spawn-list filter;
        // marking the same type twice has no further effect.
        SURFACE_DAY_TYPES.add(type);
    }

    public static boolean isSurfaceDayType(EntityType<?> type) {
        return SURFACE_DAY_TYPES.contains(type);
    }

    /**
     * Whether a surface-day hostile could spawn at this position at all: not peaceful,
     * daytime, and on the surface when surface-only is configured.
     */
    public static boolean canHostileEverSpawnAt(LevelAccessor level, BlockPos pos) {
        // The surface check reads heightmaps, so it runs last and only when surface-only is
        // configured.
        if (level.m_46791_() == Difficulty.PEACEFUL || !isDaytime(level)) return false;
        return !Config.Baked.hostileSurfaceOnly || isOnSurface(level, pos);
    }

    /**
     * Daytime hostiles: NATURAL spawns only, during the day, on the surface, outside
     * peaceful places and on natural ground, as configured.
     */
    public static boolean checkHostileSurfaceSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // The random source is not used here, so the outcome depends only on the level state, the
        // spawn type and the position.
        return SpawnDebug.result(entityType, spawnType, hostileSurfaceReason(level, spawnType, pos));
    }

    /** Fairies: surface hostile rules plus no spawning in rain. */
    public static boolean checkFairySpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnDebug.Reason reason = hostileSurfaceReason(level, spawnType, pos);
        // Rain is tested only after the shared rules pass, so the reported reason is always the
        // first check that failed.
        if (reason == SpawnDebug.Reason.PASSED && isWeatherAt(level, pos)) reason = SpawnDebug.Reason.RAIN;
        return SpawnDebug.result(entityType, spawnType, reason);
    }

    /**
     * Partridges: surface hostile rules, no spawning in rain, and foliage near the spot.
     */
    public static boolean checkPartridgeSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnDebug.Reason reason = hostileSurfaceReason(level, spawnType, pos);
        if (reason == SpawnDebug.Reason.PASSED && isWeatherAt(level, pos)) reason = SpawnDebug.Reason.RAIN;
        // The foliage scan comes last because it can cost up to 200 block reads.
        if (reason == SpawnDebug.Reason.PASSED && !isNearFoliage(level, pos)) reason = SpawnDebug.Reason.NO_FOLIAGE;
        return SpawnDebug.result(entityType, spawnType, reason);
    }

    /** Whether it is raining and the biome has precipitation at this spot. */
    public static boolean isWeatherAt(ServerLevelAccessor level, BlockPos pos) {
        // Both must hold: while it rains, a spot whose biome has no precipitation still counts as
        // dry.
        return level.m_6018_().m_46471_() && level.m_204166_(pos).m_203334_().m_264600_(pos) != Biome.Precipitation.NONE;
    }

    /** Foliage within (horizontal 2, down 1, up 6) of the position. */
    public static boolean isNearFoliage(LevelAccessor level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The first block in either tag ends the scan; only a box with none reads all 200 blocks.
        for (int y = -FOLIAGE_SEARCH_DOWN; y <= FOLIAGE_SEARCH_UP; y++) {
            for (int x = -FOLIAGE_SEARCH_HORIZONTAL; x <= FOLIAGE_SEARCH_HORIZONTAL; x++) {
                for (int z = -FOLIAGE_SEARCH_HORIZONTAL; z <= FOLIAGE_SEARCH_HORIZONTAL; z++) {
                    cursor.m_122178_(pos.m_123341_() + x, pos.m_123342_() + y, pos.m_123343_() + z);
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13041_)) return true;
                }
            }
        }
        return false;
    }

    /** Hostiles without extra rules: blocked only on peaceful difficulty. */
    public static boolean checkHostileNoSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Unlike the surface rules, this ignores spawn type, time and position.
        SpawnDebug.Reason reason = level.m_46791_() == Difficulty.PEACEFUL ? SpawnDebug.Reason.PEACEFUL_DIFFICULTY : SpawnDebug.Reason.PASSED;
        return SpawnDebug.result(entityType, spawnType, reason);
    }

    /**
     * Bullfrogs: surface hostile rules plus water at the spot or a solid face below.
     */
    public static boolean checkBullfrogSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnDebug.Reason reason = hostileSurfaceReason(level, spawnType, pos);
        // The tagged fluid at the spot is enough on its own; only a spot without it needs a solid
        // upward face on the block below.
        if (reason == SpawnDebug.Reason.PASSED && !level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
            BlockPos below = pos.m_7495_();
            if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) reason = SpawnDebug.Reason.NO_FOOTING;
        }
        return SpawnDebug.result(entityType, spawnType, reason);
    }

    /** Surface-only gate for natural and chunk-generation spawns; other spawn types bypass it. */
    public static boolean checkAmbientSurfaceSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnDebug.Reason reason;
        // Unlike hostileSurfaceReason, chunk-generation spawns go through the surface check here
        // as well.
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION) {
            reason = SpawnDebug.Reason.BYPASS;
        } else {
            reason = isOnSurface(level, pos) ? SpawnDebug.Reason.PASSED : SpawnDebug.Reason.UNDERGROUND;
        }
        return SpawnDebug.result(entityType, spawnType, reason);
    }

    /**
     * Wisps: natural and chunk-generation spawns only, behind a configured chance roll,
     * not over the void, on the surface, and not within the exclusion radius of another wisp.
     */
    public static boolean checkWispSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return SpawnDebug.result(entityType, spawnType, wispReason(level, spawnType, pos, random));
    }

    /**
     * The check order decides the reported reason. Peaceful difficulty wins even for non-natural
     * spawns, and every other spawn type, chunk generation included, bypasses the rest. The cheap
     * checks run before the peaceful-place search, which walks the player list.
     */
    public static SpawnDebug.Reason hostileSurfaceReason(ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos) {
        if (level.m_46791_() == Difficulty.PEACEFUL) return SpawnDebug.Reason.PEACEFUL_DIFFICULTY;
        if (spawnType != MobSpawnType.NATURAL) return SpawnDebug.Reason.BYPASS;
        if (!isDaytime(level)) return SpawnDebug.Reason.NIGHT;
        if (Config.Baked.hostileSurfaceOnly && !isOnSurface(level, pos)) return SpawnDebug.Reason.UNDERGROUND;
        if (isNearPeacefulPlace(level, pos)) return SpawnDebug.Reason.PEACEFUL_PLACE;
        if (Config.Baked.hostileNaturalGroundOnly && !isOnNaturalGround(level, pos)) return SpawnDebug.Reason.UNNATURAL_GROUND;
        return SpawnDebug.Reason.PASSED;
    }

    private static SpawnDebug.Reason wispReason(ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION)
            return SpawnDebug.Reason.BYPASS;
        // The roll comes before any world lookup, so a rejected attempt costs no block or entity
        // queries.
        if (random.m_188500_() >= Config.Baked.wispSpawnChance) return SpawnDebug.Reason.CHANCE;
        if (isOverVoid(level, pos)) return SpawnDebug.Reason.VOID;
        if (!isOnSurface(level, pos)) return SpawnDebug.Reason.UNDERGROUND;
        // A radius of 0 or less turns this off. The box is the spawn block grown by the radius on
        // every side: a radius of 8 gives a 17-block cube, and its corners reach beyond the
        // radius.
        if (Config.Baked.wispExclusionRadius > 0 && !level.m_45976_(WispEntity.class, new AABB(pos).m_82400_(Config.Baked.wispExclusionRadius)).isEmpty())
            return SpawnDebug.Reason.CROWDED;
        return SpawnDebug.Reason.PASSED;
    }

    /**
     * The configurable daytime window: start inclusive, end exclusive; start > end wraps
     * around midnight.
     */
    public static boolean isDaytime(LevelAccessor level) {
        // floorMod keeps the time within 0..23999, also for negative clocks: 30000 gives 6000. For
        // example, start 0 and end 12000 cover the first half of the day, while start 23000 and
        // end 1000 cover 23000..23999 and 0..999. When start equals end, the window is empty.
        long time = Math.floorMod(level.m_8044_(), 24000L);
        int start = Config.Baked.hostileDayStart;
        int end = Config.Baked.hostileDayEnd;
        return start <= end ? time >= start && time < end : time >= start || time < end;
    }

    /** No ceiling and no blocking ground in this column above the minimum build height. */
    public static boolean isOverVoid(LevelAccessor level, BlockPos pos) {
        // Dimensions with a ceiling never count as void. A heightmap at or below the minimum build
        // height means nothing in the column blocks motion.
        return !level.m_6042_().f_63856_()
                && level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_())
                <= level.m_141937_();
    }

    /**
     * Always true in dimensions with a ceiling; otherwise at or above the lower of the
     * ground and ocean-floor heightmaps.
     */
    public static boolean isOnSurface(LevelAccessor level, BlockPos pos) {
        // The lower heightmap admits spots under water: over a lake with its surface at 63 and its
        // floor at 50, any y from 50 up counts. Because leaves are ignored, spots under a tree
        // canopy count too.
        if (level.m_6042_().f_63856_()) return true;
        int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        int floor = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, pos.m_123341_(), pos.m_123343_());
        return pos.m_123342_() >= Math.min(ground, floor);
    }

    public static boolean isOnNaturalGround(LevelAccessor level, BlockPos pos) {
        // The block checked is the one the mob would stand on, directly below the spawn position.
        return level.m_8055_(pos.m_7495_()).m_204336_(NATURAL_SPAWN_GROUND);
    }

    /** Near a village or within a player's respawn radius. */
    public static boolean isNearPeacefulPlace(ServerLevelAccessor level, BlockPos pos) {
        // Accessors that are not a ServerLevel, such as world-generation regions, never count as
        // near a peaceful place.
        if (!(level instanceof ServerLevel serverLevel)) return false;
        return isNearVillage(serverLevel, pos) || nearbyRespawnOwner(serverLevel, pos) != null;
    }

    public static boolean isNearVillage(ServerLevel level, BlockPos pos) {
        int sections = Config.Baked.villageSafeSections;
        // A value of 0 or less disables the village check.
        return sections > 0 && level.m_8736_(pos, sections);
    }

    /** The first player whose respawn point in this dimension is within the configured radius, if any. */
    @Nullable
    public static ServerPlayer nearbyRespawnOwner(ServerLevel level, BlockPos pos) {
        double radius = Config.Baked.respawnSafeRadius;
        if (radius <= 0.0) return null;
        // Squared distances avoid a square root: a radius of 32 compares against 1024.
        double radiusSqr = radius * radius;
        for (ServerPlayer player : level.m_6907_()) {
            BlockPos respawn = player.m_8961_();
            // Players without a respawn point are skipped, and so are respawn points in other
            // dimensions.
            if (respawn != null && player.m_8963_() == level.m_46472_() && respawn.m_123331_(pos) <= radiusSqr)
                return player;
        }
        return null;
    }
}
