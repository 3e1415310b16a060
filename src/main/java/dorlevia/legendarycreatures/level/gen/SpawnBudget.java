package dorlevia.legendarycreatures.level.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import dorlevia.legendarycreatures.config.Config;

/**
 * The hostile cap, as a spawn-list filter: strips every surface-day hostile from the
 * potential spawn list when it could never spawn there or the nearest player's area is
 * over budget. The per-player counts are refreshed periodically on the level tick.
 */
@Mod.EventBusSubscriber(modid = "legendarycreatures", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SpawnBudget {

    /** Players mapped to the budget mobs around them, rebuilt on the refresh cadence. */
    private static final Map<UUID, Integer> COUNTS = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPotentialSpawns(LevelEvent.PotentialSpawns event) {
        // Only the MONSTER category on a server level is filtered; every other list passes through
        // untouched.
        if (event.getMobCategory() != MobCategory.MONSTER || !(event.getLevel() instanceof ServerLevel level))
            return;
        // Only our mobs' entries in the list are ours to touch.
        List<MobSpawnSettings.SpawnerData> ours = null;
        for (MobSpawnSettings.SpawnerData data : event.getSpawnerDataList()) {
            if (!ModSpawnRules.isSurfaceDayType(data.f_48404_)) continue;
            if (ours == null) ours = new ArrayList<>();
            ours.add(data);
        }
        // The list is created lazily, so spawn lists without any of our types cost no allocation.
        if (ours == null) return;
        BlockPos pos = event.getPos();
        // Entries that could never spawn here are stripped too, when the list filter is enabled.
        boolean impossible = Config.Baked.hostileSpawnListFilter && !ModSpawnRules.canHostileEverSpawnAt(level, pos);
        // If neither condition holds, the list stays intact. Entries from other mods are never
        // removed, only ours.
        if (!impossible && !isOverBudget(level, pos)) return;
        // Removal walks the collected list, not the event's list, so the list being iterated is
        // never modified.
        for (MobSpawnSettings.SpawnerData data : ours) {
            event.removeSpawnerData(data);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level))
            return;
        // The refresh interval must be positive, because a zero interval throws on the modulo.
        // Between refreshes the cap works from counts up to one interval old.
        if (level.m_46467_() % Config.Baked.hostileBudgetRefreshTicks != 0) return;
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return;
        // The same sweep doubles as the night despawn: outside the daytime window, a budget
        // mob without a target and with no player nearby may be removed by chance.
        double radiusSqr = Config.Baked.hostileBudgetRadius * Config.Baked.hostileBudgetRadius;
        double despawnSqr = Config.Baked.hostileNightDespawnDistance * Config.Baked.hostileNightDespawnDistance;
        boolean nightDespawn = Config.Baked.hostileNightDespawn && !ModSpawnRules.isDaytime(level);
        int[] counts = new int[players.size()];
        List<Mob> toDespawn = null;
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Mob mob) || !isBudgetMob(mob)) continue;
            // Mobs chosen for despawn are left out of the counts, so the new counts already
            // reflect their removal.
            if (nightDespawn && mob.m_5448_() == null && !isPlayerWithin(players, mob, despawnSqr) && level.f_46441_.m_188500_() < Config.Baked.hostileNightDespawnChance) {
                if (toDespawn == null) toDespawn = new ArrayList<>();
                toDespawn.add(mob);
                continue;
            }
            // A mob within range of several players counts toward each of them. A radius of 64
            // compares against 4096.
            for (int i = 0; i < counts.length; i++) {
                if (players.get(i).m_20280_(mob) <= radiusSqr) {
                    counts[i]++;
                }
            }
        }
        for (int i = 0; i < counts.length; i++) {
            COUNTS.put(players.get(i).m_20148_(), counts[i]);
        }
        // Mobs are removed after the entity loop, so the entity collection is not changed while it
        // is being iterated.
        if (toDespawn != null) {
            for (Mob mob : toDespawn) {
                mob.m_146870_();
            }
        }
    }

    private static boolean isPlayerWithin(List<ServerPlayer> players, Mob mob, double distanceSqr) {
        for (ServerPlayer player : players) {
            if (player.m_20280_(mob) <= distanceSqr) return true;
        }
        return false;
    }

    /**
     * Living, non-persistent surface-day monsters: counted for the spawn cap and subject
     * to the night despawn.
     */
    public static boolean isBudgetMob(Mob mob) {
        return mob.m_6084_()
                && mob.m_6095_().m_20674_() == MobCategory.MONSTER
                && ModSpawnRules.isSurfaceDayType(mob.m_6095_())
                && !mob.m_21532_()
                && !mob.m_8023_();
    }

    public static boolean isOverBudget(ServerLevel level, BlockPos pos) {
        int budget = Config.Baked.hostileBudget;
        if (budget <= 0) return false; // uncapped
        Player nearest = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, -1.0, false);
        if (nearest == null) return false; // nobody to spawn for
        // Reaching the budget is enough: with a budget of 10 and 10 mobs counted, the list is
        // stripped.
        return countNear(nearest) >= budget;
    }

    /** The budget mobs within the configured radius of this player, per the last refresh. */
    public static int countNear(Player player) {
        // A player not yet seen by a refresh counts as 0, so a new arrival is never capped before
        // the next refresh.
        return COUNTS.getOrDefault(player.m_20148_(), 0);
    }
}
