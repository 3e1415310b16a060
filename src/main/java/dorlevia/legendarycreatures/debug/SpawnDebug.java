/*
 * Keeps spawn-debug counters in static, thread-safe maps shared by the spawn checks and the event
 * handlers. result counts each check's Reason per entity type and returns whether that reason
 * allows the spawn. onSpawned counts finished and cancelled spawns and timestamps the finished
 * ones. Switching tracking from off to on clears everything, so each session's figures start at
 * zero.
 */
package dorlevia.legendarycreatures.debug;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;

public class SpawnDebug {

    /**
     * Only PASSED and BYPASS carry allowed = true. Each constant's ordinal indexes Stats.reasons,
     * whose length follows values().length, so adding a constant grows the array with it.
     */
    public enum Reason {
        PASSED(true, "passed"),
        BYPASS(true, "bypass"),
        PEACEFUL_DIFFICULTY(false, "peaceful difficulty"),
        NIGHT(false, "outside day window"),
        UNDERGROUND(false, "underground"),
        PEACEFUL_PLACE(false, "peaceful place"),
        UNNATURAL_GROUND(false, "not natural ground"),
        NO_FOOTING(false, "no footing"),
        CHANCE(false, "chance roll"),
        VOID(false, "over void"),
        CROWDED(false, "wisp nearby"),
        NO_FOLIAGE(false, "no leaves or flowers nearby"),
        RAIN(false, "raining");

        public final boolean allowed;
        public final String label;

        Reason(boolean allowed, String label) {
            this.allowed = allowed;
            this.label = label;
        }
    }

    public static final class Stats {
        public final AtomicLongArray reasons = new AtomicLongArray(Reason.values().length);
        public final AtomicLong spawned = new AtomicLong();
        public final AtomicLong cancelled = new AtomicLong();

        /**
         * Sums every reason counter, so this is the number of recorded checks, whether they
         * allowed the spawn or not.
         */
        public long checks() {
            long total = 0;
            for (int i = 0; i < reasons.length(); i++)
                total += reasons.get(i);
            return total;
        }
    }

    private static volatile boolean tracking = false;
    private static volatile long startMillis = System.currentTimeMillis();

    private static final Map<EntityType<?>, Stats> STATS = new ConcurrentHashMap<>();
    /**
     * Holds finish timestamps appended in call order, so the oldest sits at the head; spawnsInLast
     * relies on this to trim from the front.
     */
    private static final ConcurrentLinkedDeque<Long> RECENT_SPAWNS = new ConcurrentLinkedDeque<>();

    public static final Set<UUID> LOG_LISTENERS = ConcurrentHashMap.newKeySet();
    /**
     * A listener with no entry here receives lines for every category.
     */
    public static final Map<UUID, MobCategory> LOG_FILTERS = new ConcurrentHashMap<>();
    public static final Set<UUID> HUD_LISTENERS = ConcurrentHashMap.newKeySet();

    public static boolean result(EntityType<?> type, MobSpawnType spawnType, Reason reason) {
        // Only natural and chunk-generation checks are counted, but the verdict is returned either
        // way, so a check can return through this call.
        if (tracking && (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION))
            stats(type).reasons.incrementAndGet(reason.ordinal());
        return reason.allowed;
    }

    public static void onSpawned(EntityType<?> type, boolean cancelled) {
        if (!tracking)
            return;
        Stats stats = stats(type);
        if (cancelled)
            stats.cancelled.incrementAndGet();
        else {
            stats.spawned.incrementAndGet();
            RECENT_SPAWNS.addLast(System.currentTimeMillis());
        }
    }

    /**
     * Drops head entries older than now minus millis and counts the rest. For example, with now at
     * 100000, millis at 60000 and entries 30000 and 45000, 30000 is removed and 1 is returned.
     * Removed entries are gone for any later call with a longer window.
     */
    public static int spawnsInLast(long millis) {
        long limit = System.currentTimeMillis() - millis;
        while (true) {
            Long first = RECENT_SPAWNS.peekFirst();
            if (first == null || first >= limit)
                break;
            RECENT_SPAWNS.pollFirst();
        }
        return RECENT_SPAWNS.size();
    }

    public static Stats stats(EntityType<?> type) {
        return STATS.computeIfAbsent(type, t -> new Stats());
    }

    public static Map<EntityType<?>, Stats> allStats() {
        return STATS;
    }

    public static boolean isTracking() {
        return tracking;
    }

    public static void setTracking(boolean value) {
        // Counters reset only on an off-to-on switch; enabling again while already on keeps them.
        if (value && !tracking)
            reset();
        tracking = value;
    }

    /**
     * Listener sets and filters are left untouched.
     */
    public static void reset() {
        STATS.clear();
        RECENT_SPAWNS.clear();
        startMillis = System.currentTimeMillis();
    }

    public static long elapsedMillis() {
        return System.currentTimeMillis() - startMillis;
    }

    public static long totalSpawned() {
        long total = 0;
        for (Stats stats : STATS.values())
            total += stats.spawned.get();
        return total;
    }
}
