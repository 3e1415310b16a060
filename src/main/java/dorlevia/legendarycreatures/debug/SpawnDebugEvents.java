/*
 * Feeds spawn-debug data to players. A lowest-priority FinalizeSpawn handler records this mod's
 * natural and chunk-generation spawns in SpawnDebug. While tracking is on and log listeners exist,
 * it also queues a chat line per spawn for each matching listener. A server-tick handler builds a
 * status line for each HUD listener from SpawnDebug totals, nearby mod mobs, the day flag and
 * per-category counts against capFor.
 */
package dorlevia.legendarycreatures.debug;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import dorlevia.legendarycreatures.level.gen.ModSpawnRules;

@Mod.EventBusSubscriber(modid = "legendarycreatures", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SpawnDebugEvents {

    private static final MobCategory[] HUD_CATEGORIES = new MobCategory[] {
            MobCategory.MONSTER, MobCategory.AMBIENT, MobCategory.CREATURE
    };

    /**
     * Lowest priority with receiveCanceled means this runs after other handlers and sees the final
     * cancellation state, including spawns that were already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        MobSpawnType spawnType = event.getSpawnType();
        if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION)
            return;

        Mob mob = event.getEntity();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Only entity types registered under the legendarycreatures namespace are recorded.
        if (id == null || !id.m_135827_().equals("legendarycreatures"))
            return;

        boolean cancelled = event.isSpawnCancelled();
        // This is recorded before the listener check; onSpawned itself ignores the call while
        // tracking is off.
        SpawnDebug.onSpawned(mob.m_6095_(), cancelled);

        if (!SpawnDebug.isTracking() || SpawnDebug.LOG_LISTENERS.isEmpty())
            return;

        ServerLevel level = event.getLevel().m_6018_();
        MinecraftServer server = level.m_7654_();
        // Math.floor keeps negative positions on the right block: -0.5 becomes -1, where a plain
        // cast would give 0.
        int x = (int) Math.floor(event.getX());
        int y = (int) Math.floor(event.getY());
        int z = (int) Math.floor(event.getZ());
        String name = id.m_135815_();
        MobCategory category = mob.m_6095_().m_20674_();

        // Everything the lambda needs is copied into locals first, and the chat lines are handed
        // to server.execute instead of being sent inline.
        server.execute(() -> broadcast(server, level, name, category, x, y, z, spawnType, cancelled));
    }

    private static void broadcast(MinecraftServer server, ServerLevel level, String name, MobCategory category,
                                  int x, int y, int z, MobSpawnType spawnType, boolean cancelled) {
        for (UUID uuid : SpawnDebug.LOG_LISTENERS) {
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            // Players no longer found by UUID, or standing in another level, are skipped but stay
            // in LOG_LISTENERS.
            if (player == null || player.m_9236_() != level)
                continue;
            MobCategory filter = SpawnDebug.LOG_FILTERS.get(uuid);
            if (filter != null && filter != category)
                continue;

            // Distance is measured to the block's horizontal centre at x+0.5, z+0.5 and truncated
            // to whole metres.
            int distance = (int) Math.sqrt(player.m_20275_(x + 0.5, y, z + 0.5));
            // Clicking the coordinates puts this command in the chat box for the player to
            // confirm, rather than running it.
            String tp = "/tp @s " + x + " " + y + " " + z;
            MutableComponent line = Component.m_237113_("[LC] ").m_130940_(ChatFormatting.DARK_GREEN)
                    .m_7220_(Component.m_237113_(cancelled ? "x " : "+ ")
                            .m_130940_(cancelled ? ChatFormatting.RED : ChatFormatting.GREEN))
                    .m_7220_(Component.m_237113_(name).m_130940_(ChatFormatting.WHITE))
                    .m_7220_(Component.m_237113_(" @ " + x + " " + y + " " + z).m_130948_(Style.f_131099_
                            .m_131140_(ChatFormatting.AQUA).m_131162_(true)
                            .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, tp))
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Click to teleport")))))
                    .m_7220_(Component.m_237113_(" " + distance + "m " + spawnType.name().toLowerCase()
                            + (cancelled ? " (cancelled)" : "")).m_130940_(ChatFormatting.GRAY));
            player.m_213846_(line);
        }
    }

    /**
     * Distance passed to the box that hudLine uses to count nearby mod mobs.
     */
    public static final double HUD_RADIUS = 128;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is used, and nothing runs without HUD listeners.
        if (event.phase != TickEvent.Phase.END || SpawnDebug.HUD_LISTENERS.isEmpty())
            return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Continues only when the value from the server is a multiple of 20, so the HUD is rebuilt
        // on one call in twenty.
        if (server == null || server.m_129921_() % 20 != 0)
            return;

        for (UUID uuid : SpawnDebug.HUD_LISTENERS) {
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player == null)
                continue;
            player.m_5661_(hudLine(player), true);
        }
    }

    private static Component hudLine(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Counts mobs passing isModMob inside an axis-aligned box around the player's position
        // built from HUD_RADIUS, so the area is square, not round.
        int nearby = level.m_6443_(Mob.class, new AABB(player.m_20183_()).m_82400_(HUD_RADIUS),
                SpawnDebugEvents::isModMob).size();

        // spawnsInLast(60000) gives the finished spawns of the last 60 seconds, shown as a
        // per-minute rate; the call also trims older timestamps.
        MutableComponent line = Component.m_237113_("LC ").m_130940_(ChatFormatting.DARK_GREEN)
                .m_7220_(Component.m_237113_("spawned " + SpawnDebug.totalSpawned()).m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_(" (" + SpawnDebug.spawnsInLast(60000) + "/min)").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(" | nearby " + nearby).m_130940_(ChatFormatting.YELLOW));

        boolean day = ModSpawnRules.isDaytime(level);
        line.m_7220_(Component.m_237113_(day ? " | day" : " | night")
                .m_130940_(day ? ChatFormatting.GREEN : ChatFormatting.RED));

        NaturalSpawner.SpawnState state = level.m_7726_().m_8485_();
        // With no spawn state, the category counts are left out of the line.
        if (state != null) {
            for (MobCategory category : HUD_CATEGORIES) {
                int count = state.m_47148_().getInt(category);
                int cap = capFor(state, category);
                // A category at or above its cap turns red, for example 36/36 or 40/36.
                line.m_7220_(Component.m_237113_(" | " + category.m_21607_() + " " + count + "/" + cap)
                        .m_130940_(count >= cap ? ChatFormatting.RED : ChatFormatting.GRAY));
            }
        }

        if (!SpawnDebug.isTracking())
            line.m_7220_(Component.m_237113_(" | tracking off").m_130940_(ChatFormatting.RED));

        return line;
    }

    // Global mob cap as vanilla computes it: per-chunk limit scaled by spawnable chunks over a 17x17 area
    public static int capFor(NaturalSpawner.SpawnState state, MobCategory category) {
        // Multiplies before dividing so integer division truncates only once: 70 * 150 / 289 =
        // 10500 / 289 = 36.
        return category.m_21608_() * state.m_47126_() / 289;
    }

    public static boolean isModMob(Mob mob) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Uses the same namespace test as onFinalizeSpawn; types without a registry key count as
        // not modded.
        return id != null && id.m_135827_().equals("legendarycreatures");
    }
}
