/*
 * Defines the mod's common config as one Forge spec in three sections, spawning, creatures and
 * items, and copies each value into a plain static field of Baked whenever Forge loads or reloads
 * the file. Everything rests on static initialization order: BUILDER exists first, each push opens
 * a section, every define after it lands in that section, each pop closes it, and SPEC is built
 * only after the last pop. The class-level subscriber annotation puts onLoad on the mod event bus,
 * and the entry point registers SPEC as the COMMON config, which is what fires those events.
 */
package dorlevia.legendarycreatures.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * The mod's one common config, config/legendarycreatures-common.toml. Code reads the values through
 * {@link Baked}, which is refreshed whenever the file is loaded or reloaded.
 */
@Mod.EventBusSubscriber(modid = "legendarycreatures", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Shared by every initializer below and declared first, since static fields and blocks run top
     * to bottom and the first push would otherwise meet a null builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        // Opens the spawning section, so each define until the matching pop is stored under
        // spawning.<key> in the file. It sits in a static block because a bare call can't stand
        // between field declarations.
        BUILDER.push("spawning");
    }

    /**
     * define gives a boolean option with default true, and the comment text is written above the
     * key in the file.
     */
    private static final ForgeConfigSpec.BooleanValue HOSTILE_SURFACE_ONLY = BUILDER.comment("Marked hostiles spawn naturally only on the surface.").define("hostileSurfaceOnly", true);
    private static final ForgeConfigSpec.BooleanValue HOSTILE_NATURAL_GROUND_ONLY = BUILDER.comment("Marked hostiles spawn naturally only on blocks in #legendarycreatures:natural_spawn_ground.").define("hostileNaturalGroundOnly", true);
    private static final ForgeConfigSpec.BooleanValue HOSTILE_SPAWN_LIST_FILTER = BUILDER.comment("Drop marked hostiles from the monster spawn list where they can never spawn.").define("hostileSpawnListFilter", true);
    /**
     * defineInRange takes the key, the default and then the inclusive bounds, here 0 and 24000,
     * the length of a full day.
     */
    private static final ForgeConfigSpec.IntValue HOSTILE_DAY_START = BUILDER.comment("Start of the daytime window (inclusive, day time 0-24000) in which marked hostiles spawn.")
            .defineInRange("hostileDayStart", 0, 0, 24000);
    /**
     * With the defaults 0 and 12000 the window covers the first half of the day cycle. The spec
     * checks each bound on its own, so nothing here ties the start to the end.
     */
    private static final ForgeConfigSpec.IntValue HOSTILE_DAY_END = BUILDER.comment("End of that window (exclusive); a start above the end wraps past midnight.")
            .defineInRange("hostileDayEnd", 12000, 0, 24000);
    /**
     * The lower bound 0 is exactly the documented off value, and 64 is the most allowed.
     */
    private static final ForgeConfigSpec.IntValue VILLAGE_SAFE_SECTIONS = BUILDER.comment("No marked hostile spawns within this many sections of a village; 0 turns it off.")
            .defineInRange("villageSafeSections", 2, 0, 64);
    private static final ForgeConfigSpec.DoubleValue RESPAWN_SAFE_RADIUS = BUILDER.comment("No marked hostile spawns within this radius of a player's respawn point; 0 turns it off.")
            .defineInRange("respawnSafeRadius", 16.0, 0.0, 256.0);
    /**
     * A probability, so the bounds are 0.0 and 1.0.
     */
    private static final ForgeConfigSpec.DoubleValue WISP_SPAWN_CHANCE = BUILDER.comment("Chance that a natural wisp spawn attempt goes on.")
            .defineInRange("wispSpawnChance", 0.5, 0.0, 1.0);
    /**
     * The text allows 0 or less, but the minimum is 0, so 0 is the only off value a valid file can
     * hold.
     */
    private static final ForgeConfigSpec.IntValue WISP_EXCLUSION_RADIUS = BUILDER.comment("No wisp spawns within this radius of another wisp; 0 or less turns it off.")
            .defineInRange("wispExclusionRadius", 8, 0, 128);
    /**
     * As above, with a minimum of 0 a budget of 0 is the only way to lift the limit.
     */
    private static final ForgeConfigSpec.IntValue HOSTILE_BUDGET = BUILDER.comment("Most marked hostiles near the nearest player; 0 or less means no limit.")
            .defineInRange("hostileBudget", 10, 0, 1000);
    /**
     * The minimum is 1.0, so the counting radius can't be set to zero.
     */
    private static final ForgeConfigSpec.DoubleValue HOSTILE_BUDGET_RADIUS = BUILDER.comment("Radius around a player in which the budget counts.")
            .defineInRange("hostileBudgetRadius", 64.0, 1.0, 512.0);
    /**
     * A minimum of 1 keeps the interval above zero. The default 20 is one second at the usual 20
     * ticks per second, and 72000 is an hour.
     */
    private static final ForgeConfigSpec.IntValue HOSTILE_BUDGET_REFRESH_TICKS = BUILDER.comment("Ticks between refreshes of the budget counts.")
            .defineInRange("hostileBudgetRefreshTicks", 20, 1, 72000);
    private static final ForgeConfigSpec.BooleanValue HOSTILE_NIGHT_DESPAWN = BUILDER.comment("At night, idle budget mobs far from players may despawn.").define("hostileNightDespawn", true);
    private static final ForgeConfigSpec.DoubleValue HOSTILE_NIGHT_DESPAWN_CHANCE = BUILDER.comment("Chance per refresh that such a mob despawns.")
            .defineInRange("hostileNightDespawnChance", 0.1, 0.0, 1.0);
    private static final ForgeConfigSpec.DoubleValue HOSTILE_NIGHT_DESPAWN_DISTANCE = BUILDER.comment("A mob within this distance of a player never night-despawns.")
            .defineInRange("hostileNightDespawnDistance", 32.0, 0.0, 512.0);

    static {
        // Closes spawning. Push and pop must pair, or each later section would nest inside this
        // one and its keys would move in the file.
        BUILDER.pop();
    }

    static {
        // Opens creatures as a sibling of spawning, because the pop above returned the builder to
        // the root.
        BUILDER.push("creatures");
    }

    private static final ForgeConfigSpec.DoubleValue SKUNK_TRIGGER_RADIUS = BUILDER.comment("Radius in which a player makes a skunk warn.")
            .defineInRange("skunkTriggerRadius", 6.0, 0.0, 64.0);
    /**
     * The minimum 1 keeps a warning at least one tick long; the default 40 is two seconds.
     */
    private static final ForgeConfigSpec.IntValue SKUNK_WARNING_TICKS = BUILDER.comment("Ticks a skunk warns before it sprays.")
            .defineInRange("skunkWarningTicks", 40, 1, 1200);
    private static final ForgeConfigSpec.DoubleValue SKUNK_SPRAY_RADIUS = BUILDER.comment("Radius of a skunk's spray.")
            .defineInRange("skunkSprayRadius", 4.0, 0.0, 32.0);
    /**
     * Durations here allow 0, the documented off value; 200 ticks is ten seconds.
     */
    private static final ForgeConfigSpec.IntValue SKUNK_HUNGER_DURATION = BUILDER.comment("Ticks of hunger from a spray; 0 or less turns it off.")
            .defineInRange("skunkHungerDuration", 200, 0, 12000);
    /**
     * An amplifier of 0 is the first effect level, as with vanilla effects.
     */
    private static final ForgeConfigSpec.IntValue SKUNK_HUNGER_AMPLIFIER = BUILDER.comment("Amplifier of that hunger.")
            .defineInRange("skunkHungerAmplifier", 0, 0, 10);
    private static final ForgeConfigSpec.IntValue SKUNK_NAUSEA_DURATION = BUILDER.comment("Ticks of nausea from a spray; 0 or less turns it off.")
            .defineInRange("skunkNauseaDuration", 200, 0, 12000);
    private static final ForgeConfigSpec.IntValue SKUNK_CALM_COOLDOWN = BUILDER.comment("Ticks a skunk stays calm after fleeing.")
            .defineInRange("skunkCalmCooldown", 600, 0, 72000);
    private static final ForgeConfigSpec.DoubleValue ROOSTER_WARN_RADIUS = BUILDER.comment("Radius in which a player makes a rooster warn.")
            .defineInRange("roosterWarnRadius", 6.0, 0.0, 64.0);
    private static final ForgeConfigSpec.IntValue ROOSTER_WARN_TICKS = BUILDER.comment("Ticks a rooster warns before it attacks.")
            .defineInRange("roosterWarnTicks", 60, 1, 1200);
    private static final ForgeConfigSpec.IntValue ROOSTER_NEUTRAL_TICKS = BUILDER.comment("Ticks a calmed rooster stays neutral.")
            .defineInRange("roosterNeutralTicks", 600, 0, 72000);
    /**
     * Regrow times start at 1 tick and reach 720000; the default 6000 ticks is five minutes.
     */
    private static final ForgeConfigSpec.IntValue ROOSTER_SHEAR_REGROW_TICKS = BUILDER.comment("Ticks until a sheared rooster can be sheared again.")
            .defineInRange("roosterShearRegrowTicks", 6000, 1, 720000);
    private static final ForgeConfigSpec.IntValue ROOSTER_PECK_INTERVAL = BUILDER.comment("Ticks between a rooster's pecks.")
            .defineInRange("roosterPeckInterval", 20, 1, 1200);
    private static final ForgeConfigSpec.DoubleValue FLUFF_WARN_RADIUS = BUILDER.comment("Radius in which a player makes a fluff warn.")
            .defineInRange("fluffWarnRadius", 6.0, 0.0, 64.0);
    private static final ForgeConfigSpec.IntValue FLUFF_WARN_TICKS = BUILDER.comment("Ticks a fluff warns before it storms.")
            .defineInRange("fluffWarnTicks", 60, 1, 1200);
    private static final ForgeConfigSpec.IntValue FLUFF_NEUTRAL_TICKS = BUILDER.comment("Ticks a calmed fluff stays neutral.")
            .defineInRange("fluffNeutralTicks", 600, 0, 72000);
    private static final ForgeConfigSpec.IntValue FLUFF_SHEAR_REGROW_TICKS = BUILDER.comment("Ticks until a sheared fluff can be sheared again.")
            .defineInRange("fluffShearRegrowTicks", 6000, 1, 720000);
    /**
     * Unlike the other radii, this one starts at 1.0, so it can't be set to zero.
     */
    private static final ForgeConfigSpec.DoubleValue FLUFF_SHOCK_RADIUS = BUILDER.comment("Radius of a fluff's charged shock.")
            .defineInRange("fluffShockRadius", 5.0, 1.0, 32.0);
    private static final ForgeConfigSpec.IntValue FLUFF_SHOCK_CHARGE_TICKS = BUILDER.comment("Ticks a fluff charges before the shock.")
            .defineInRange("fluffShockChargeTicks", 30, 1, 1200);
    private static final ForgeConfigSpec.IntValue FLUFF_SHOCK_COOLDOWN_TICKS = BUILDER.comment("Ticks between a fluff's shocks.")
            .defineInRange("fluffShockCooldownTicks", 100, 0, 72000);
    private static final ForgeConfigSpec.DoubleValue FLUFF_SHOCK_DAMAGE = BUILDER.comment("Damage of the shock to a player; other mobs take half.")
            .defineInRange("fluffShockDamage", 8.0, 0.0, 1000.0);
    private static final ForgeConfigSpec.DoubleValue FLUFF_BOLT_RANGE = BUILDER.comment("Range of a fluff's lightning bolts.")
            .defineInRange("fluffBoltRange", 16.0, 0.0, 128.0);
    private static final ForgeConfigSpec.IntValue FLUFF_BOLT_INTERVAL = BUILDER.comment("Ticks between a fluff's bolts.")
            .defineInRange("fluffBoltInterval", 10, 1, 1200);
    private static final ForgeConfigSpec.DoubleValue FLUFF_BOLT_DAMAGE = BUILDER.comment("Damage of a bolt.")
            .defineInRange("fluffBoltDamage", 4.0, 0.0, 1000.0);
    private static final ForgeConfigSpec.DoubleValue WASP_NEST_DETECTION_RADIUS = BUILDER.comment("Radius in which a wasp nest notices a player and releases a guard.")
            .defineInRange("waspNestDetectionRadius", 8.0, 0.0, 64.0);
    private static final ForgeConfigSpec.DoubleValue WASP_NEST_LEASH_RADIUS = BUILDER.comment("Radius around its nest in which a guard wasp hunts.")
            .defineInRange("waspNestLeashRadius", 16.0, 0.0, 128.0);
    /**
     * The last creatures option; the pop below must follow it so the items keys don't land in
     * creatures.
     */
    private static final ForgeConfigSpec.BooleanValue WASP_NEST_GROWTH = BUILDER.comment("Core wasp nests grow over time.").define("waspNestGrowth", true);

    static {
        BUILDER.pop();
    }

    static {
        // Opens items, the third and last section at the root.
        BUILDER.push("items");
    }

    /**
     * The minimum 1 keeps the interval above zero; the default 100 is five seconds.
     */
    private static final ForgeConfigSpec.IntValue FLOWER_CROWN_WILT_INTERVAL = BUILDER.comment("Ticks between a worn flower crown's doses of regeneration, each wearing it down.")
            .defineInRange("flowerCrownWiltInterval", 100, 1, 72000);
    private static final ForgeConfigSpec.IntValue FLOWER_CROWN_REGEN_AMPLIFIER = BUILDER.comment("Amplifier of that regeneration.")
            .defineInRange("flowerCrownRegenAmplifier", 0, 0, 10);

    static {
        // Closes items, the last open section.
        BUILDER.pop();
    }

    /**
     * Built after the last pop, since static initializers run in order and a spec built earlier
     * would hold only the options defined before it. The spec holds 43 options, each with a Baked
     * field and a copy line in onLoad.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /** The values as last loaded, for the code to read. */
    public static class Baked {
        /**
         * Each default repeats the one given to the spec, so code that reads Baked before the
         * first load sees the values the file would start with.
         */
        public static boolean hostileSurfaceOnly = true;
        public static boolean hostileNaturalGroundOnly = true;
        public static boolean hostileSpawnListFilter = true;
        public static int hostileDayStart = 0;
        /**
         * Plain mutable statics: onLoad overwrites them on each load, and they keep their last
         * values between loads.
         */
        public static int hostileDayEnd = 12000;
        public static int villageSafeSections = 2;
        public static double respawnSafeRadius = 16.0;
        public static double wispSpawnChance = 0.5;
        public static int wispExclusionRadius = 8;
        public static int hostileBudget = 10;
        public static double hostileBudgetRadius = 64.0;
        public static int hostileBudgetRefreshTicks = 20;
        public static boolean hostileNightDespawn = true;
        public static double hostileNightDespawnChance = 0.1;
        public static double hostileNightDespawnDistance = 32.0;
        public static double skunkTriggerRadius = 6.0;
        public static int skunkWarningTicks = 40;
        public static double skunkSprayRadius = 4.0;
        public static int skunkHungerDuration = 200;
        public static int skunkHungerAmplifier = 0;
        public static int skunkNauseaDuration = 200;
        public static int skunkCalmCooldown = 600;
        public static double roosterWarnRadius = 6.0;
        public static int roosterWarnTicks = 60;
        public static int roosterNeutralTicks = 600;
        public static int roosterShearRegrowTicks = 6000;
        public static int roosterPeckInterval = 20;
        public static double fluffWarnRadius = 6.0;
        public static int fluffWarnTicks = 60;
        public static int fluffNeutralTicks = 600;
        public static int fluffShearRegrowTicks = 6000;
        public static double fluffShockRadius = 5.0;
        public static int fluffShockChargeTicks = 30;
        public static int fluffShockCooldownTicks = 100;
        public static double fluffShockDamage = 8.0;
        public static double fluffBoltRange = 16.0;
        public static int fluffBoltInterval = 10;
        public static double fluffBoltDamage = 4.0;
        public static double waspNestDetectionRadius = 8.0;
        public static double waspNestLeashRadius = 16.0;
        public static boolean waspNestGrowth = true;
        public static int flowerCrownWiltInterval = 100;
        public static int flowerCrownRegenAmplifier = 0;
    }

    /**
     * Takes the base event type, so both the first load and each reload of the file reach it.
     */
    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // Compares by reference and skips any config built from another spec, so only this file's
        // events rewrite Baked.
        if (event.getConfig().getSpec() != SPEC) return;
        // Each get returns the value as loaded. A new option needs a define above, a Baked field
        // and a line here, or Baked keeps its default.
        Baked.hostileSurfaceOnly = HOSTILE_SURFACE_ONLY.get();
        Baked.hostileNaturalGroundOnly = HOSTILE_NATURAL_GROUND_ONLY.get();
        Baked.hostileSpawnListFilter = HOSTILE_SPAWN_LIST_FILTER.get();
        // Integer values unbox into the int fields, and start and end are copied as they are, with
        // no check between them.
        Baked.hostileDayStart = HOSTILE_DAY_START.get();
        Baked.hostileDayEnd = HOSTILE_DAY_END.get();
        Baked.villageSafeSections = VILLAGE_SAFE_SECTIONS.get();
        Baked.respawnSafeRadius = RESPAWN_SAFE_RADIUS.get();
        Baked.wispSpawnChance = WISP_SPAWN_CHANCE.get();
        Baked.wispExclusionRadius = WISP_EXCLUSION_RADIUS.get();
        Baked.hostileBudget = HOSTILE_BUDGET.get();
        Baked.hostileBudgetRadius = HOSTILE_BUDGET_RADIUS.get();
        Baked.hostileBudgetRefreshTicks = HOSTILE_BUDGET_REFRESH_TICKS.get();
        Baked.hostileNightDespawn = HOSTILE_NIGHT_DESPAWN.get();
        Baked.hostileNightDespawnChance = HOSTILE_NIGHT_DESPAWN_CHANCE.get();
        Baked.hostileNightDespawnDistance = HOSTILE_NIGHT_DESPAWN_DISTANCE.get();
        Baked.skunkTriggerRadius = SKUNK_TRIGGER_RADIUS.get();
        Baked.skunkWarningTicks = SKUNK_WARNING_TICKS.get();
        Baked.skunkSprayRadius = SKUNK_SPRAY_RADIUS.get();
        Baked.skunkHungerDuration = SKUNK_HUNGER_DURATION.get();
        Baked.skunkHungerAmplifier = SKUNK_HUNGER_AMPLIFIER.get();
        Baked.skunkNauseaDuration = SKUNK_NAUSEA_DURATION.get();
        Baked.skunkCalmCooldown = SKUNK_CALM_COOLDOWN.get();
        Baked.roosterWarnRadius = ROOSTER_WARN_RADIUS.get();
        Baked.roosterWarnTicks = ROOSTER_WARN_TICKS.get();
        Baked.roosterNeutralTicks = ROOSTER_NEUTRAL_TICKS.get();
        Baked.roosterShearRegrowTicks = ROOSTER_SHEAR_REGROW_TICKS.get();
        Baked.roosterPeckInterval = ROOSTER_PECK_INTERVAL.get();
        Baked.fluffWarnRadius = FLUFF_WARN_RADIUS.get();
        Baked.fluffWarnTicks = FLUFF_WARN_TICKS.get();
        Baked.fluffNeutralTicks = FLUFF_NEUTRAL_TICKS.get();
        Baked.fluffShearRegrowTicks = FLUFF_SHEAR_REGROW_TICKS.get();
        Baked.fluffShockRadius = FLUFF_SHOCK_RADIUS.get();
        Baked.fluffShockChargeTicks = FLUFF_SHOCK_CHARGE_TICKS.get();
        Baked.fluffShockCooldownTicks = FLUFF_SHOCK_COOLDOWN_TICKS.get();
        Baked.fluffShockDamage = FLUFF_SHOCK_DAMAGE.get();
        Baked.fluffBoltRange = FLUFF_BOLT_RANGE.get();
        Baked.fluffBoltInterval = FLUFF_BOLT_INTERVAL.get();
        Baked.fluffBoltDamage = FLUFF_BOLT_DAMAGE.get();
        Baked.waspNestDetectionRadius = WASP_NEST_DETECTION_RADIUS.get();
        Baked.waspNestLeashRadius = WASP_NEST_LEASH_RADIUS.get();
        Baked.waspNestGrowth = WASP_NEST_GROWTH.get();
        Baked.flowerCrownWiltInterval = FLOWER_CROWN_WILT_INTERVAL.get();
        Baked.flowerCrownRegenAmplifier = FLOWER_CROWN_REGEN_AMPLIFIER.get();
    }
}
