/*
 * Declares the mod's sound events through one private helper that builds a variable-range
 * SoundEvent whose id path equals its registry name. Each event is created lazily when Forge fires
 * the sound event registry event, after register has attached SOUND_EVENTS to the mod event bus.
 */
package dorlevia.legendarycreatures.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every sound of the mod, each named "legendarycreatures:<lower-case field name>".
 */
public class SoundRegistry {

    /**
     * Static fields initialise in textual order, and the fields below reach SOUND_EVENTS through
     * the helper, which the compiler does not check. If this line moved below them, the helper
     * would read null and class loading would fail.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "legendarycreatures");

    /**
     * Fields are sorted by name in ASCII order; for example, ENTLING_ sorts before ENT_ because
     * 'L' precedes '_'. Lookups go by name, so a new sound can be placed anywhere.
     */
    public static final RegistryObject<SoundEvent> ENTLING_BITE = register("entling_bite");
    public static final RegistryObject<SoundEvent> ENTLING_DEATH = register("entling_death");
    public static final RegistryObject<SoundEvent> ENTLING_HURT = register("entling_hurt");
    public static final RegistryObject<SoundEvent> ENTLING_IDLE = register("entling_idle");
    /**
     * The ENT_ARCHER_ prefix matches the "ent_archer" path in EntityTypeRegistry, but nothing in
     * code ties a sound to an entity type.
     */
    public static final RegistryObject<SoundEvent> ENT_ARCHER_BREAK = register("ent_archer_break");
    public static final RegistryObject<SoundEvent> ENT_ARCHER_DRAW = register("ent_archer_draw");
    public static final RegistryObject<SoundEvent> ENT_ARCHER_JUMP = register("ent_archer_jump");
    public static final RegistryObject<SoundEvent> ENT_ARCHER_LAND = register("ent_archer_land");
    public static final RegistryObject<SoundEvent> ENT_ARCHER_RUNAWAY = register("ent_archer_runaway");
    public static final RegistryObject<SoundEvent> ENT_ARCHER_SHOOT = register("ent_archer_shoot");
    public static final RegistryObject<SoundEvent> ENT_ARCHER_TRAP_THROW = register("ent_archer_trap_throw");
    /**
     * ENT_ARROW_ sounds share the "ent_arrow" prefix with the MISC arrow entity type.
     */
    public static final RegistryObject<SoundEvent> ENT_ARROW_HIT = register("ent_arrow_hit");
    public static final RegistryObject<SoundEvent> ENT_ARROW_WHISTLE = register("ent_arrow_whistle");
    public static final RegistryObject<SoundEvent> ENT_ARROW_WHOOSH = register("ent_arrow_whoosh");
    /**
     * ENT_BRUTE_HAMMER_LAND carries the "ent_brute_hammer" prefix of the thrown hammer type, while
     * the rest of this run is plain ENT_BRUTE_.
     */
    public static final RegistryObject<SoundEvent> ENT_BRUTE_CHARGE_HIT = register("ent_brute_charge_hit");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_DEATH = register("ent_brute_death");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_HAMMER_LAND = register("ent_brute_hammer_land");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_HURT = register("ent_brute_hurt");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_IDLE = register("ent_brute_idle");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_ROAR = register("ent_brute_roar");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_SMASH = register("ent_brute_smash");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_STEP = register("ent_brute_step");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_SWING = register("ent_brute_swing");
    public static final RegistryObject<SoundEvent> ENT_BRUTE_THROW = register("ent_brute_throw");
    /**
     * ENT_DEATH, ENT_HURT and ENT_IDLE carry no sub-kind in their names, unlike ENT_BRUTE_DEATH or
     * ENT_SAGE_DEATH.
     */
    public static final RegistryObject<SoundEvent> ENT_DEATH = register("ent_death");
    public static final RegistryObject<SoundEvent> ENT_HURT = register("ent_hurt");
    public static final RegistryObject<SoundEvent> ENT_IDLE = register("ent_idle");
    /**
     * The path "ent_leafstorm_hit" has no underscore inside "leafstorm", while ENT_LEAF_TORNADO's
     * path is "ent_leaf_tornado". Sound definitions must match each spelling exactly.
     */
    public static final RegistryObject<SoundEvent> ENT_LEAFSTORM_HIT = register("ent_leafstorm_hit");
    public static final RegistryObject<SoundEvent> ENT_LEAF_TORNADO = register("ent_leaf_tornado");
    public static final RegistryObject<SoundEvent> ENT_ROAR = register("ent_roar");
    public static final RegistryObject<SoundEvent> ENT_ROOTS = register("ent_roots");
    /**
     * The three ENT_ROOT_TRAP_ sounds share the "ent_root_trap" prefix of the MISC trap entity
     * type.
     */
    public static final RegistryObject<SoundEvent> ENT_ROOT_TRAP_BREAK = register("ent_root_trap_break");
    public static final RegistryObject<SoundEvent> ENT_ROOT_TRAP_GROW = register("ent_root_trap_grow");
    public static final RegistryObject<SoundEvent> ENT_ROOT_TRAP_SNAP = register("ent_root_trap_snap");
    /**
     * ENT_SAGE_SUMMONING and ENT_SAGE_SUMMON_SPAWN are two separate events. ASCII order puts
     * "SUMMONI" before "SUMMON_".
     */
    public static final RegistryObject<SoundEvent> ENT_SAGE_CAST = register("ent_sage_cast");
    public static final RegistryObject<SoundEvent> ENT_SAGE_DEATH = register("ent_sage_death");
    public static final RegistryObject<SoundEvent> ENT_SAGE_HEAL = register("ent_sage_heal");
    public static final RegistryObject<SoundEvent> ENT_SAGE_HURT = register("ent_sage_hurt");
    public static final RegistryObject<SoundEvent> ENT_SAGE_IDLE = register("ent_sage_idle");
    public static final RegistryObject<SoundEvent> ENT_SAGE_MISSILE = register("ent_sage_missile");
    public static final RegistryObject<SoundEvent> ENT_SAGE_POUND = register("ent_sage_pound");
    public static final RegistryObject<SoundEvent> ENT_SAGE_STEP = register("ent_sage_step");
    public static final RegistryObject<SoundEvent> ENT_SAGE_SUMMONING = register("ent_sage_summoning");
    public static final RegistryObject<SoundEvent> ENT_SAGE_SUMMON_SPAWN = register("ent_sage_summon_spawn");
    public static final RegistryObject<SoundEvent> ENT_SAGE_TORNADO_KILL = register("ent_sage_tornado_kill");
    /**
     * ENT_SHIELD_HIT's prefix matches ItemRegistry's "ent_shield" path; the item registry and the
     * sound registry are separate.
     */
    public static final RegistryObject<SoundEvent> ENT_SHIELD_HIT = register("ent_shield_hit");
    public static final RegistryObject<SoundEvent> ENT_SLASH_HIT = register("ent_slash_hit");
    public static final RegistryObject<SoundEvent> ENT_STEP = register("ent_step");
    public static final RegistryObject<SoundEvent> ENT_SWING = register("ent_swing");
    public static final RegistryObject<SoundEvent> ENT_WOOD_CRACK = register("ent_wood_crack");
    /**
     * FLUFF_BABY_AMBIENT and FLUFF_BABY_PANIC are their own events, not pitch variants of
     * FLUFF_AMBIENT.
     */
    public static final RegistryObject<SoundEvent> FLUFF_AMBIENT = register("fluff_ambient");
    public static final RegistryObject<SoundEvent> FLUFF_BABY_AMBIENT = register("fluff_baby_ambient");
    public static final RegistryObject<SoundEvent> FLUFF_BABY_PANIC = register("fluff_baby_panic");
    public static final RegistryObject<SoundEvent> FLUFF_BOLT = register("fluff_bolt");
    public static final RegistryObject<SoundEvent> FLUFF_CHARGE = register("fluff_charge");
    public static final RegistryObject<SoundEvent> FLUFF_DEATH = register("fluff_death");
    public static final RegistryObject<SoundEvent> FLUFF_GROW = register("fluff_grow");
    public static final RegistryObject<SoundEvent> FLUFF_HURT = register("fluff_hurt");
    public static final RegistryObject<SoundEvent> FLUFF_SHOCK = register("fluff_shock");
    public static final RegistryObject<SoundEvent> FLUFF_STEP = register("fluff_step");
    public static final RegistryObject<SoundEvent> FLUFF_WARN = register("fluff_warn");
    /**
     * FOREST_WISP_ sounds share their prefix with the MISC forest_wisp entity type.
     */
    public static final RegistryObject<SoundEvent> FOREST_WISP_FLY = register("forest_wisp_fly");
    public static final RegistryObject<SoundEvent> FOREST_WISP_KILL = register("forest_wisp_kill");
    public static final RegistryObject<SoundEvent> HOUND_ROOT_ATTACK = register("hound_root_attack");
    public static final RegistryObject<SoundEvent> PARTRIDGE_CHIRP = register("partridge_chirp");
    public static final RegistryObject<SoundEvent> PARTRIDGE_DEATH = register("partridge_death");
    public static final RegistryObject<SoundEvent> PARTRIDGE_HURT = register("partridge_hurt");
    /**
     * The rooster run mirrors the fluff run: baby ambient and panic events, plus grow, step and
     * warn.
     */
    public static final RegistryObject<SoundEvent> ROOSTER_AMBIENT = register("rooster_ambient");
    public static final RegistryObject<SoundEvent> ROOSTER_BABY_AMBIENT = register("rooster_baby_ambient");
    public static final RegistryObject<SoundEvent> ROOSTER_BABY_PANIC = register("rooster_baby_panic");
    public static final RegistryObject<SoundEvent> ROOSTER_CROW = register("rooster_crow");
    public static final RegistryObject<SoundEvent> ROOSTER_DEATH = register("rooster_death");
    public static final RegistryObject<SoundEvent> ROOSTER_GROW = register("rooster_grow");
    public static final RegistryObject<SoundEvent> ROOSTER_HURT = register("rooster_hurt");
    public static final RegistryObject<SoundEvent> ROOSTER_PECK = register("rooster_peck");
    public static final RegistryObject<SoundEvent> ROOSTER_STEP = register("rooster_step");
    public static final RegistryObject<SoundEvent> ROOSTER_WARN = register("rooster_warn");
    public static final RegistryObject<SoundEvent> SKUNK_DEATH = register("skunk_death");
    public static final RegistryObject<SoundEvent> SKUNK_FART = register("skunk_fart");
    public static final RegistryObject<SoundEvent> SKUNK_FLEE = register("skunk_flee");
    public static final RegistryObject<SoundEvent> SKUNK_HURT = register("skunk_hurt");
    public static final RegistryObject<SoundEvent> SKUNK_IDLE = register("skunk_idle");
    public static final RegistryObject<SoundEvent> SKUNK_STOMP = register("skunk_stomp");
    /**
     * SKUNK_STOMP2 is a second, independent event with the path "skunk_stomp2". It is not a
     * variant that is chosen automatically with SKUNK_STOMP.
     */
    public static final RegistryObject<SoundEvent> SKUNK_STOMP2 = register("skunk_stomp2");
    /**
     * The wasp sounds end the list.
     */
    public static final RegistryObject<SoundEvent> WASP_BUZZ = register("wasp_buzz");
    public static final RegistryObject<SoundEvent> WASP_DEATH = register("wasp_death");
    public static final RegistryObject<SoundEvent> WASP_HURT = register("wasp_hurt");
    public static final RegistryObject<SoundEvent> WASP_STING = register("wasp_sting");

    /**
     * Builds each event inside the registry supplier, so no SoundEvent exists before the registry
     * event fires.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // The lambda captures name, so the event's id and its registry key are the same
        // "legendarycreatures:<name>". A name with characters invalid in a ResourceLocation path,
        // such as upper case, would throw when the supplier runs.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(new ResourceLocation("legendarycreatures", name)));
    }

    /**
     * Call this once, with the mod event bus. Until the registry event has fired, get() on the
     * fields above has no SoundEvent to return.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
