/*
 * Registers the /lcspawns command tree and implements each subcommand as a static handler. The
 * tracking, log and hud handlers write the shared counters and listener sets held in SpawnDebug.
 * The stats, check, nests and nearby handlers print reports built from SpawnDebug counters,
 * ModSpawnRules and SpawnBudget answers, Config.Baked settings and the server's own spawn state.
 * Every message goes through send, and most lines are built with the prefix, row and capsLine
 * helpers. stats, nests and nearby return how many items they reported, and the others return 1.
 */
package dorlevia.legendarycreatures.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import dorlevia.legendarycreatures.blocks.WaspNestBlock;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.debug.SpawnDebug;
import dorlevia.legendarycreatures.debug.SpawnDebugEvents;
import dorlevia.legendarycreatures.level.gen.ModSpawnRules;
import dorlevia.legendarycreatures.level.gen.SpawnBudget;

/**
 * Tuning tool, /lcspawns:
 *   tracking on|off     start or stop counting (turning on resets the counters)
 *   reset               zero the counters
 *   stats               per type checks, outcomes, spawns per minute
 *   log on [category]   spawn chat log (optional category filter)
 *   log off             stop the spawn chat log
 *   hud on|off          spawn HUD
 *   check               live run of every gating rule at your position
 *   nests               wasp nest feature state and nearby nest blocks
 *   nearby [radius]     loaded LC mobs, nearest one with a teleport link
 */
public class SpawnDebugCommand {
    /**
     * These three categories, in this order, set which pools check lists and which caps capsLine
     * prints. Other categories are left out of both reports.
     */
    private static final MobCategory[] CATEGORIES = {
            MobCategory.MONSTER, MobCategory.AMBIENT, MobCategory.CREATURE};

    /**
     * Every subcommand handler is reached only through this tree. The requires gate on the root
     * applies to all children, so only sources with permission level 2 or higher see or run any of
     * them.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // nearby without an argument uses a 128-block radius. An explicit radius is limited by
        // Brigadier to 8 through 512, so nearby never receives a value outside that range.
        dispatcher.register(Commands.literal("lcspawns")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("tracking")
                        .then(Commands.literal("on").executes(c -> tracking(c.getSource(), true)))
                        .then(Commands.literal("off").executes(c -> tracking(c.getSource(), false))))
                .then(Commands.literal("reset").executes(c -> reset(c.getSource())))
                .then(Commands.literal("stats").executes(c -> stats(c.getSource())))
                .then(Commands.literal("log")
                        .then(logOn())
                        .then(Commands.literal("off").executes(c -> log(c.getSource(), false, null))))
                .then(Commands.literal("hud")
                        .then(Commands.literal("on").executes(c -> hud(c.getSource(), true)))
                        .then(Commands.literal("off").executes(c -> hud(c.getSource(), false))))
                .then(Commands.literal("check").executes(c -> check(c.getSource())))
                .then(Commands.literal("nests").executes(c -> nests(c.getSource())))
                .then(Commands.literal("nearby")
                        .executes(c -> nearby(c.getSource(), 128))
                        .then(Commands.argument("radius", IntegerArgumentType.integer(8, 512))
                                .executes(c -> nearby(c.getSource(), IntegerArgumentType.getInteger(c, "radius"))))));
    }

    private static int tracking(CommandSourceStack source, boolean on) {
        // This must be read before setTracking changes the state, because it records whether
        // tracking was off beforehand. It only picks the wording of the reply: "counters reset"
        // appears only when tracking goes from off to on.
        boolean reset = on && !SpawnDebug.isTracking();
        SpawnDebug.setTracking(on);
        // The nested ternary gives three messages: on after off says reset, on while already on
        // says enabled, and off says disabled.
        send(source, () -> prefix().append(Component.literal(
                "Spawn tracking " + (on ? reset ? "enabled, counters reset" : "enabled" : "disabled"))
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED)));
        return 1;
    }

    private static int reset(CommandSourceStack source) {
        // Unlike turning tracking on, this clears the counters regardless of whether tracking is
        // currently active.
        SpawnDebug.reset();
        send(source, () -> prefix().append(Component.literal("Counters reset")
                .withStyle(ChatFormatting.YELLOW)));
        return 1;
    }

    /** The "on" node: no filter, "all", or one child per mob category. */
    private static LiteralArgumentBuilder<CommandSourceStack> logOn() {
        // A bare "on" and "on all" both pass a null category, which log treats as no filter.
        // Either form therefore clears any filter the player set before.
        LiteralArgumentBuilder<CommandSourceStack> node = Commands.literal("on")
                .executes(c -> log(c.getSource(), true, null));
        node.then(Commands.literal("all").executes(c -> log(c.getSource(), true, null)));
        // One literal is added per MobCategory value, including categories outside CATEGORIES.
        // Each lambda captures its own loop variable, so every child passes the category it was
        // built for.
        for (MobCategory category : MobCategory.values())
            node.then(Commands.literal(category.getName())
                    .executes(c -> log(c.getSource(), true, category)));
        return node;
    }

    private static int log(CommandSourceStack source, boolean on, @Nullable MobCategory category)
            throws CommandSyntaxException {
        // Only players can hold a log subscription, because it is keyed by UUID. For a console or
        // command block source this throws a CommandSyntaxException, and Brigadier reports it to
        // the sender.
        ServerPlayer player = source.getPlayerOrException();
        if (on) {
            // Turning the log on also switches tracking on. Turning it off leaves tracking
            // running, so other listeners and counters are unaffected.
            SpawnDebug.setTracking(true);
            SpawnDebug.LOG_LISTENERS.add(player.getUUID());
            // A null category removes the player's filter entry rather than storing null. A
            // missing entry is how the unfiltered "all" state is represented.
            if (category == null) SpawnDebug.LOG_FILTERS.remove(player.getUUID());
            else SpawnDebug.LOG_FILTERS.put(player.getUUID(), category);
        } else {
            SpawnDebug.LOG_LISTENERS.remove(player.getUUID());
            SpawnDebug.LOG_FILTERS.remove(player.getUUID());
        }
        // The scope suffix appears only when turning on. For example, "log on monster" replies
        // "Spawn chat log on (monster)".
        String scope = on ? " (" + (category == null ? "all" : category.getName()) + ")" : "";
        send(source, () -> prefix().append(Component.literal(
                "Spawn chat log " + (on ? "on" : "off") + scope)
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED)));
        return 1;
    }

    private static int hud(CommandSourceStack source, boolean on) throws CommandSyntaxException {
        // This has the same player-only requirement as log. Turning the HUD on forces tracking on,
        // while turning it off only drops this player's UUID.
        ServerPlayer player = source.getPlayerOrException();
        if (on) {
            SpawnDebug.setTracking(true);
            SpawnDebug.HUD_LISTENERS.add(player.getUUID());
        } else SpawnDebug.HUD_LISTENERS.remove(player.getUUID());
        send(source, () -> prefix().append(Component.literal("Spawn HUD " + (on ? "on" : "off"))
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED)));
        return 1;
    }

    private static int stats(CommandSourceStack source) {
        // The command result is the number of entity types printed.
        long elapsed = SpawnDebug.elapsedMillis();
        // The rate divisor is floored at one second (1/60 minute), so a zero elapsed time cannot
        // divide by zero. For example, 30000 ms gives 0.5 minutes, and 12 spawns then show as
        // 24.0/min.
        double minutes = Math.max(elapsed / 60000.0, 1.0 / 60.0);
        send(source, () -> prefix().append(Component.literal("Stats over " + formatDuration(elapsed)
                + (SpawnDebug.isTracking() ? "" : " (tracking off)")).withStyle(ChatFormatting.WHITE)));

        List<Map.Entry<EntityType<?>, SpawnDebug.Stats>> entries =
                new ArrayList<>(SpawnDebug.allStats().entrySet());
        // reversed() applies to the whole chained comparator. Types are ordered by spawns
        // descending, and ties are broken by checks descending.
        entries.sort(Comparator
                .<Map.Entry<EntityType<?>, SpawnDebug.Stats>>comparingLong(
                        entry -> entry.getValue().spawned.get())
                .thenComparingLong(entry -> entry.getValue().checks())
                .reversed());

        for (Map.Entry<EntityType<?>, SpawnDebug.Stats> entry : entries) {
            SpawnDebug.Stats stats = entry.getValue();
            long checks = stats.checks();
            // The passed count sums two reasons, PASSED and BYPASS, so a check that was bypassed
            // counts as passed.
            long passed = stats.reasons.get(SpawnDebug.Reason.PASSED.ordinal())
                    + stats.reasons.get(SpawnDebug.Reason.BYPASS.ordinal());
            long spawned = stats.spawned.get();

            MutableComponent line = Component.literal(" " + name(entry.getKey()))
                    .withStyle(ChatFormatting.AQUA)
                    .append(Component.literal(" spawned " + spawned)
                            .withStyle(spawned > 0 ? ChatFormatting.GREEN : ChatFormatting.RED))
                    .append(Component.literal(String.format(" (%.1f/min)", spawned / minutes))
                            .withStyle(ChatFormatting.GRAY));
            if (stats.cancelled.get() > 0)
                line.append(Component.literal(" cancelled " + stats.cancelled.get())
                        .withStyle(ChatFormatting.RED));
            line.append(Component.literal(" | checks " + checks + ", passed " + passed)
                    .withStyle(ChatFormatting.WHITE));

            // Only reasons whose allowed flag is false and whose count is nonzero are listed, each
            // as a share of all checks. For example, 50 rejections out of 200 checks prints "label
            // 25.0%".
            StringBuilder rejected = new StringBuilder();
            for (SpawnDebug.Reason reason : SpawnDebug.Reason.values()) {
                long count = stats.reasons.get(reason.ordinal());
                if (!reason.allowed && count != 0) {
                    if (rejected.length() > 0) rejected.append(", ");
                    rejected.append(reason.label).append(' ').append(percent(count, checks));
                }
            }
            if (rejected.length() > 0)
                line.append(Component.literal(" | " + rejected).withStyle(ChatFormatting.GRAY));
            // line is declared anew in each iteration and never reassigned, so each supplier
            // captures the component for its own type.
            send(source, () -> line);
        }

        // The registry is scanned for this mod's namespace, skipping MISC types. Any such type
        // with no stats entry was never checked while tracking.
        List<String> neverChecked = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id == null || !id.getNamespace().equals("legendarycreatures")) continue;
            if (type.getCategory() == MobCategory.MISC) continue;
            if (!SpawnDebug.allStats().containsKey(type)) neverChecked.add(id.getPath());
        }
        if (!neverChecked.isEmpty())
            send(source, () -> Component.literal(" Never picked: " + String.join(", ", neverChecked))
                    .withStyle(ChatFormatting.GRAY));
        // The cap summary always closes the report, even when no types were listed.
        send(source, () -> capsLine(source.getLevel()));
        return entries.size();
    }

    /**
     * Each row is coloured by the boolean passed to row. Green means the rule would not stop a
     * hostile spawn here, and red means it would.
     */
    private static int check(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        BlockPos pos = BlockPos.containing(source.getPosition());
        String biome = level.getBiome(pos).unwrapKey()
                .map(key -> key.location().toString()).orElse("unknown");
        send(source, () -> prefix().append(Component.literal("Check at " + pos.getX() + " "
                + pos.getY() + " " + pos.getZ() + " in " + biome).withStyle(ChatFormatting.WHITE)));

        // floorMod keeps the value in 0 to 23999 even when day time runs past one day or is
        // negative. For example, 30000 becomes 6000.
        long time = Math.floorMod(level.getDayTime(), 24000L);
        boolean day = ModSpawnRules.isDaytime(level);
        send(source, () -> row("Time", time + (day ? " (inside hostile window "
                : " (outside hostile window ") + Config.Baked.hostileDayStart + "-"
                + Config.Baked.hostileDayEnd + ")", day));

        boolean surface = ModSpawnRules.isOnSurface(level, pos);
        // The lower of the two heightmaps is shown as the surface, so over water it reports the
        // ocean floor. The value is only printed when the position is not on the surface.
        int ground = Math.min(
                level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ()),
                level.getHeight(Heightmap.Types.OCEAN_FLOOR, pos.getX(), pos.getZ()));
        // The row stays green when the surface rule is off in config, even if the position is
        // underground.
        send(source, () -> row("Surface", (surface ? "yes" : "no, surface is at y=" + ground)
                + (Config.Baked.hostileSurfaceOnly ? "" : " (surface rule disabled for hostiles)"),
                surface || !Config.Baked.hostileSurfaceOnly));

        // The section distance is computed even when the check is disabled, but it is only shown
        // when a nearby village blocks hostiles.
        int sections = level.sectionsToVillage(SectionPos.of(pos));
        int limit = Config.Baked.villageSafeSections;
        boolean village = ModSpawnRules.isNearVillage(level, pos);
        send(source, () -> row("Village", limit <= 0 ? "check disabled"
                : village ? sections + " sections away, hostiles blocked (limit " + limit + ")"
                : "none within " + limit + " sections", !village));

        ServerPlayer owner = ModSpawnRules.nearbyRespawnOwner(level, pos);
        // The configured radius is truncated to whole metres for display, and the check counts as
        // disabled when the result is 0 or less.
        int radius = (int) Config.Baked.respawnSafeRadius;
        send(source, () -> row("Respawn point", radius <= 0 ? "check disabled"
                : owner != null ? owner.getGameProfile().getName() + "'s within " + radius + "m, hostiles blocked"
                : "none within " + radius + "m", owner == null));

        boolean naturalGround = ModSpawnRules.isOnNaturalGround(level, pos);
        String groundName = String.valueOf(ForgeRegistries.BLOCKS.getKey(
                level.getBlockState(pos.below()).getBlock()));
        send(source, () -> row("Ground", groundName + (naturalGround ? ", natural"
                        : ", not in natural_spawn_ground")
                        + (Config.Baked.hostileNaturalGroundOnly ? ""
                                : " (ground rule disabled for hostiles)"),
                naturalGround || !Config.Baked.hostileNaturalGroundOnly));

        // combined verdict of the hostile spawn rules for a natural spawn here
        SpawnDebug.Reason hostileRule = ModSpawnRules.hostileSurfaceReason(level, MobSpawnType.NATURAL, pos);
        send(source, () -> row("Hostile rule", hostileRule.label, hostileRule.allowed));

        for (MobCategory category : CATEGORIES) {
            // The pool is what the chunk generator offers for this biome and structure at this
            // position, so structure overrides are included.
            List<MobSpawnSettings.SpawnerData> pool = level.getChunkSource().getGenerator()
                    .getMobsAt(level.getBiome(pos), level.structureManager(), category, pos).unwrap();
            int total = 0;
            // The sum of weights covers all entries, including other mods' and vanilla mobs. Each
            // LC mob's share is computed against that sum, so weight 100 in a total of 400 shows
            // as 25.0%.
            for (MobSpawnSettings.SpawnerData entry : pool) total += entry.getWeight().asInt();
            StringBuilder ours = new StringBuilder();
            for (MobSpawnSettings.SpawnerData entry : pool) {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entry.type);
                if (id == null || !id.getNamespace().equals("legendarycreatures")) continue;
                if (ours.length() > 0) ours.append(", ");
                ours.append(id.getPath()).append(' ').append(entry.getWeight().asInt())
                        .append(" (").append(percent(entry.getWeight().asInt(), total)).append(')');
            }
            // These copies exist because total is modified by the loop and cannot be captured by
            // the lambda.
            int poolTotal = total;
            int poolSize = pool.size();
            send(source, () -> Component.literal(" " + category.getName() + " pool: ")
                    .withStyle(ChatFormatting.YELLOW)
                    .append(Component.literal(poolSize + " entries, total weight " + poolTotal + " | ")
                            .withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(ours.length() > 0 ? ours.toString() : "no LC mobs")
                            .withStyle(ours.length() > 0 ? ChatFormatting.AQUA : ChatFormatting.GRAY)));
        }

        // The budget row needs a player to count around, so it is skipped for console and command
        // block sources, where getPlayer returns null.
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            int budget = Config.Baked.hostileBudget;
            int count = SpawnBudget.countNear(player);
            // The row is green when the budget is unlimited (0 or less) or when the count is still
            // under the budget. Reaching the budget turns it red.
            send(source, () -> row("Hostile budget", count
                    + (budget > 0 ? "/" + budget : " (no limit)") + " LC hostiles within "
                    + (int) Config.Baked.hostileBudgetRadius + " blocks", budget <= 0 || count < budget));
        }

        send(source, () -> capsLine(level));
        return 1;
    }

    private static int nearby(CommandSourceStack source, int radius) {
        ServerLevel level = source.getLevel();
        Vec3 origin = source.getPosition();
        // The search area is the origin block's box grown by radius on every side, which is a cube
        // rather than a sphere. Radius 128 gives a box 257 blocks wide. Only mobs that isModMob
        // accepts are returned.
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class,
                new AABB(BlockPos.containing(origin)).inflate(radius), SpawnDebugEvents::isModMob);

        Map<EntityType<?>, List<Mob>> byType = new HashMap<>();
        for (Mob mob : mobs) byType.computeIfAbsent(mob.getType(), t -> new ArrayList<>()).add(mob);

        send(source, () -> prefix().append(Component.literal(
                mobs.size() + " LC mobs loaded within " + radius + " blocks").withStyle(ChatFormatting.WHITE)));

        List<Map.Entry<EntityType<?>, List<Mob>>> entries = new ArrayList<>(byType.entrySet());
        // Negating the size sorts the types with the most loaded mobs first.
        entries.sort(Comparator.<Map.Entry<EntityType<?>, List<Mob>>>comparingInt(
                entry -> -entry.getValue().size()));
        for (Map.Entry<EntityType<?>, List<Mob>> entry : entries) {
            // orElseThrow cannot fire here, because each list in byType is created by
            // computeIfAbsent and immediately receives one mob.
            Mob nearest = entry.getValue().stream()
                    .min(Comparator.comparingDouble(mob -> mob.distanceToSqr(origin))).orElseThrow();
            BlockPos p = nearest.blockPosition();
            // The straight-line distance from the command origin is truncated to whole metres for
            // display.
            int distance = (int) Math.sqrt(nearest.distanceToSqr(origin));
            // The click action only puts this /tp command into the chat box. The player still has
            // to send it, and it is checked against their own permissions.
            String tp = "/tp @s " + p.getX() + " " + p.getY() + " " + p.getZ();
            send(source, () -> Component.literal(" " + name(entry.getKey()) + " x" + entry.getValue().size())
                    .withStyle(ChatFormatting.AQUA)
                    .append(Component.literal(" nearest " + distance + "m @ " + p.getX() + " "
                            + p.getY() + " " + p.getZ()).withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)
                            .withUnderlined(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, tp))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal("Click to teleport")))))
            );
        }
        return mobs.size();
    }

    private static Component capsLine(ServerLevel level) {
        // The state is the level's last spawn state. It is null until the server has run a spawn
        // cycle in this level.
        NaturalSpawner.SpawnState state = level.getChunkSource().getLastSpawnState();
        MutableComponent line = Component.literal(" Mob caps: ").withStyle(ChatFormatting.YELLOW);
        if (state == null) return line.append(Component.literal("no spawn cycle yet")
                .withStyle(ChatFormatting.GRAY));
        for (MobCategory category : CATEGORIES) {
            int count = state.getMobCategoryCounts().getInt(category);
            // The cap comes from SpawnDebugEvents.capFor. A category turns red once its count
            // reaches or passes the cap.
            int cap = SpawnDebugEvents.capFor(state, category);
            line.append(Component.literal(category.getName() + " " + count + "/" + cap + "  ")
                    .withStyle(count >= cap ? ChatFormatting.RED : ChatFormatting.GREEN));
        }
        return line;
    }

    /**
     * The radius is in chunks around the origin chunk, so 12 scans a 25 by 25 square of up to 625
     * chunks.
     */
    public static final int NEST_SCAN_CHUNKS = 12;
    /**
     * At most this many nearest nests are listed with teleport links, while the total count covers
     * every nest found.
     */
    public static final int NEST_LIST_SIZE = 5;

    private static int nests(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        BlockPos origin = BlockPos.containing(source.getPosition());
        // The placed feature is looked up by id in the level's registry. It is null when no placed
        // feature has that id, and the biome row then also reports no nests.
        PlacedFeature feature = level.registryAccess().registryOrThrow(Registries.PLACED_FEATURE)
                .get(new ResourceLocation("legendarycreatures", "wasp_nest"));
        boolean inBiome = feature != null && level.getBiome(origin).value().getGenerationSettings().hasFeature(feature);
        String biome = level.getBiome(origin).unwrapKey()
                .map(key -> key.location().toString()).orElse("?");

        send(source, () -> prefix().append(Component.literal("Wasp nests around " + origin.getX() + " "
                + origin.getY() + " " + origin.getZ()).withStyle(ChatFormatting.WHITE)));
        send(source, () -> row("Placed feature", feature != null ? "loaded"
                : "missing from the datapack", feature != null));
        send(source, () -> row("Biome " + biome, inBiome ? "generates nests"
                : "does not generate nests", inBiome));

        List<BlockPos> found = new java.util.ArrayList<>();
        int originChunkX = SectionPos.blockToSectionCoord(origin.getX());
        int originChunkZ = SectionPos.blockToSectionCoord(origin.getZ());
        int chunks = 0;
        for (int cx = -NEST_SCAN_CHUNKS; cx <= NEST_SCAN_CHUNKS; cx++) {
            for (int cz = -NEST_SCAN_CHUNKS; cz <= NEST_SCAN_CHUNKS; cz++) {
                // getChunkNow returns only chunks that are already loaded and null otherwise. The
                // scan therefore never loads or generates chunks, and only loaded chunks are
                // counted.
                LevelChunk chunk = level.getChunkSource().getChunkNow(originChunkX + cx, originChunkZ + cz);
                if (chunk == null) continue;
                chunks++;
                // Only block entity positions are examined, so a nest block is found only if it
                // has a block entity in the chunk.
                for (BlockPos pos : chunk.getBlockEntitiesPos()) {
                    if (chunk.getBlockState(pos).getBlock() instanceof WaspNestBlock)
                        found.add(pos.immutable());
                }
            }
        }
        // Sorting by squared distance gives the same order as true distance without needing square
        // roots. The nearest nests come first for the list below.
        found.sort(Comparator.comparingDouble(pos -> pos.distSqr(origin)));
        int loaded = chunks;
        send(source, () -> row("Nest blocks", found.size() + " in " + loaded
                + " loaded chunks", !found.isEmpty()));

        // At most NEST_LIST_SIZE entries are printed, and fewer when fewer nests were found.
        for (int i = 0; i < Math.min(NEST_LIST_SIZE, found.size()); i++) {
            BlockPos pos = found.get(i);
            String coords = pos.getX() + " " + pos.getY() + " " + pos.getZ();
            send(source, () -> Component.literal("  " + coords + " (" + (int) Math.sqrt(pos.distSqr(origin))
                    + " blocks)").withStyle(Style.EMPTY.withColor(ChatFormatting.AQUA)
                    .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tp @s " + coords))
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Component.literal("Click to teleport")))));
        }
        return found.size();
    }

    /**
     * This builds the shared "label: value" line. The label is yellow, and the value is green when
     * good is true and red otherwise.
     */
    private static Component row(String label, String value, boolean good) {
        return Component.literal(" " + label + ": ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(value).withStyle(good ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    /**
     * A new component is created on each call. Callers append to the result, so a shared instance
     * would collect text from earlier messages.
     */
    private static MutableComponent prefix() {
        return Component.literal("[LC] ").withStyle(ChatFormatting.DARK_GREEN);
    }

    /**
     * This returns the registry path without the namespace, or "unknown" for an unregistered type.
     */
    private static String name(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return id == null ? "unknown" : id.getPath();
    }

    private static String percent(long part, long total) {
        // A total of 0 or less returns "0%" instead of dividing by zero. For example, 1 of 3 gives
        // "33.3%".
        return total <= 0 ? "0%" : String.format("%.1f%%", 100.0 * part / total);
    }

    private static String formatDuration(long millis) {
        // Milliseconds are truncated to whole seconds and then split into minutes and seconds, so
        // 125500 ms becomes "2m 5s".
        long seconds = millis / 1000;
        return seconds / 60 + "m " + seconds % 60 + "s";
    }

    private static void send(CommandSourceStack source, Supplier<Component> message) {
        // Passing false means the message goes only to the source and is not broadcast to other
        // operators.
        source.sendSuccess(message, false);
    }
}
