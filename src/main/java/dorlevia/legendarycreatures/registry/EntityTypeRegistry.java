/*
 * Declares the mod's entity types as lazily built RegistryObjects in one DeferredRegister. Each
 * supplier pairs an entity constructor reference with a MobCategory and passes the same path
 * string to both register and the builder's last call. Nothing is built until register attaches
 * the DeferredRegister to the mod event bus and Forge fires the entity type registry event. After
 * that, get() on a field returns the one EntityType that other code looks up.
 */
package dorlevia.legendarycreatures.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.entities.BullfrogEntity;
import dorlevia.legendarycreatures.entities.ButterflyEntity;
import dorlevia.legendarycreatures.entities.CorpseEaterEntity;
import dorlevia.legendarycreatures.entities.DragonflyEntity;
import dorlevia.legendarycreatures.entities.EnderWispEntity;
import dorlevia.legendarycreatures.entities.EnderWispPurseEntity;
import dorlevia.legendarycreatures.entities.EntArcherEntity;
import dorlevia.legendarycreatures.entities.EntArrowEntity;
import dorlevia.legendarycreatures.entities.EntBruteEntity;
import dorlevia.legendarycreatures.entities.EntBruteHammerEntity;
import dorlevia.legendarycreatures.entities.EntLeafTornadoEntity;
import dorlevia.legendarycreatures.entities.EntRootSpikeEntity;
import dorlevia.legendarycreatures.entities.EntRootTrapEntity;
import dorlevia.legendarycreatures.entities.EntSageEntity;
import dorlevia.legendarycreatures.entities.EntWarriorEntity;
import dorlevia.legendarycreatures.entities.EntlingEntity;
import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.entities.ForestWispEntity;
import dorlevia.legendarycreatures.entities.FluffEntity;
import dorlevia.legendarycreatures.entities.ForestMojoEntity;
import dorlevia.legendarycreatures.entities.FrogmanEntity;
import dorlevia.legendarycreatures.entities.HermitCrabEntity;
import dorlevia.legendarycreatures.entities.HoundEntity;
import dorlevia.legendarycreatures.entities.JinxEntity;
import dorlevia.legendarycreatures.entities.LadybugEntity;
import dorlevia.legendarycreatures.entities.MantisEntity;
import dorlevia.legendarycreatures.entities.MojoEntity;
import dorlevia.legendarycreatures.entities.NetherWispEntity;
import dorlevia.legendarycreatures.entities.NetherWispPurseEntity;
import dorlevia.legendarycreatures.entities.PartridgeEntity;
import dorlevia.legendarycreatures.entities.PeacockSpiderEntity;
import dorlevia.legendarycreatures.entities.RoosterEntity;
import dorlevia.legendarycreatures.entities.ScarabEntity;
import dorlevia.legendarycreatures.entities.ScarecrowEntity;
import dorlevia.legendarycreatures.entities.ScorpionBabyEntity;
import dorlevia.legendarycreatures.entities.ScorpionEntity;
import dorlevia.legendarycreatures.entities.ShroomlingEntity;
import dorlevia.legendarycreatures.entities.SkunkEntity;
import dorlevia.legendarycreatures.entities.WaspEntity;
import dorlevia.legendarycreatures.entities.WispEntity;
import dorlevia.legendarycreatures.entities.WispPurseEntity;

/**
 * The mod's entity types, each "legendarycreatures:<name>". MONSTER for the surface-day hostiles
 * and the corpse eater (the spawn budget counts only MONSTER), CREATURE for the wisps and purses,
 * AMBIENT for the small ambient creatures.
 */
public class EntityTypeRegistry {

    /**
     * Collects every field below under the legendarycreatures namespace. A path registered twice
     * in one DeferredRegister throws at the register call, so each name here must stay distinct.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "legendarycreatures");

    /**
     * The two mojo types share MONSTER and the builder arguments 0.6F and 1.2F, but build
     * different classes: MojoEntity for the desert one and ForestMojoEntity for the forest one.
     */
    public static final RegistryObject<EntityType<MojoEntity>> DESERT_MOJO = ENTITY_TYPES.register("desert_mojo",
            () -> EntityType.Builder.m_20704_(MojoEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.2F).m_20712_("desert_mojo"));
    public static final RegistryObject<EntityType<ForestMojoEntity>> FOREST_MOJO = ENTITY_TYPES.register("forest_mojo",
            () -> EntityType.Builder.m_20704_(ForestMojoEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.2F).m_20712_("forest_mojo"));
    /**
     * HOUND's builder arguments 0.9F and 1.0F make it one of the few MONSTER entries here whose
     * first value is close to its second.
     */
    public static final RegistryObject<EntityType<HoundEntity>> HOUND = ENTITY_TYPES.register("hound",
            () -> EntityType.Builder.m_20704_(HoundEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 1.0F).m_20712_("hound"));
    public static final RegistryObject<EntityType<ScarecrowEntity>> SCARECROW = ENTITY_TYPES.register("scarecrow",
            () -> EntityType.Builder.m_20704_(ScarecrowEntity::new, MobCategory.MONSTER).m_20699_(0.7F, 2.0F).m_20712_("scarecrow"));
    /**
     * SCORPION and SCORPION_BABY are separate registry entries with separate classes. The baby is
     * not a flag on SCORPION, and its builder arguments are 0.5F and 0.35F against the adult's
     * 1.2F and 0.7F.
     */
    public static final RegistryObject<EntityType<ScorpionEntity>> SCORPION = ENTITY_TYPES.register("scorpion",
            () -> EntityType.Builder.m_20704_(ScorpionEntity::new, MobCategory.MONSTER).m_20699_(1.2F, 0.7F).m_20712_("scorpion"));
    public static final RegistryObject<EntityType<ScorpionBabyEntity>> SCORPION_BABY = ENTITY_TYPES.register("scorpion_baby",
            () -> EntityType.Builder.m_20704_(ScorpionBabyEntity::new, MobCategory.MONSTER).m_20699_(0.5F, 0.35F).m_20712_("scorpion_baby"));
    /**
     * The path "wasp" is distinct from "wasp_nest" in BlockRegistry and BlockEntityRegistry. Names
     * need to be unique only within one registry, so the two do not clash.
     */
    public static final RegistryObject<EntityType<WaspEntity>> WASP = ENTITY_TYPES.register("wasp",
            () -> EntityType.Builder.m_20704_(WaspEntity::new, MobCategory.MONSTER).m_20699_(0.7F, 0.6F).m_20712_("wasp"));
    /**
     * Each wisp kind is followed by its purse type. Purses are CREATURE like the wisps, with
     * builder arguments 0.4F against the wisps' 0.5F.
     */
    public static final RegistryObject<EntityType<WispEntity>> WISP = ENTITY_TYPES.register("wisp",
            () -> EntityType.Builder.m_20704_(WispEntity::new, MobCategory.CREATURE).m_20699_(0.5F, 0.5F).m_20712_("wisp"));
    public static final RegistryObject<EntityType<WispPurseEntity>> WISP_PURSE = ENTITY_TYPES.register("wisp_purse",
            () -> EntityType.Builder.m_20704_(WispPurseEntity::new, MobCategory.CREATURE).m_20699_(0.4F, 0.4F).m_20712_("wisp_purse"));
    /**
     * The nether pair repeats the plain wisp pair's category and arguments and differs only in its
     * classes and paths.
     */
    public static final RegistryObject<EntityType<NetherWispEntity>> NETHER_WISP = ENTITY_TYPES.register("nether_wisp",
            () -> EntityType.Builder.m_20704_(NetherWispEntity::new, MobCategory.CREATURE).m_20699_(0.5F, 0.5F).m_20712_("nether_wisp"));
    public static final RegistryObject<EntityType<NetherWispPurseEntity>> NETHER_WISP_PURSE = ENTITY_TYPES.register("nether_wisp_purse",
            () -> EntityType.Builder.m_20704_(NetherWispPurseEntity::new, MobCategory.CREATURE).m_20699_(0.4F, 0.4F).m_20712_("nether_wisp_purse"));
    /**
     * The ender pair follows the same pattern: EnderWispEntity and EnderWispPurseEntity, both
     * CREATURE.
     */
    public static final RegistryObject<EntityType<EnderWispEntity>> ENDER_WISP = ENTITY_TYPES.register("ender_wisp",
            () -> EntityType.Builder.m_20704_(EnderWispEntity::new, MobCategory.CREATURE).m_20699_(0.5F, 0.5F).m_20712_("ender_wisp"));
    public static final RegistryObject<EntityType<EnderWispPurseEntity>> ENDER_WISP_PURSE = ENTITY_TYPES.register("ender_wisp_purse",
            () -> EntityType.Builder.m_20704_(EnderWispPurseEntity::new, MobCategory.CREATURE).m_20699_(0.4F, 0.4F).m_20712_("ender_wisp_purse"));
    /**
     * CORPSE_EATER is MONSTER and has the widest first builder argument (1.4F) among the non-ent
     * mobs.
     */
    public static final RegistryObject<EntityType<CorpseEaterEntity>> CORPSE_EATER = ENTITY_TYPES.register("corpse_eater",
            () -> EntityType.Builder.m_20704_(CorpseEaterEntity::new, MobCategory.MONSTER).m_20699_(1.4F, 1.2F).m_20712_("corpse_eater"));
    /**
     * PEACOCK_SPIDER and BULLFROG return to MONSTER after the CREATURE wisp block. Field order
     * does not group categories; each entry's own MobCategory argument decides its spawn grouping.
     */
    public static final RegistryObject<EntityType<PeacockSpiderEntity>> PEACOCK_SPIDER = ENTITY_TYPES.register("peacock_spider",
            () -> EntityType.Builder.m_20704_(PeacockSpiderEntity::new, MobCategory.MONSTER).m_20699_(0.4F, 0.3F).m_20712_("peacock_spider"));
    public static final RegistryObject<EntityType<BullfrogEntity>> BULLFROG = ENTITY_TYPES.register("bullfrog",
            () -> EntityType.Builder.m_20704_(BullfrogEntity::new, MobCategory.MONSTER).m_20699_(0.7F, 0.6F).m_20712_("bullfrog"));
    /**
     * BUTTERFLY, DRAGONFLY and LADYBUG are AMBIENT. LADYBUG's 0.25F and 0.2F are the smallest
     * builder arguments among the creatures.
     */
    public static final RegistryObject<EntityType<ButterflyEntity>> BUTTERFLY = ENTITY_TYPES.register("butterfly",
            () -> EntityType.Builder.m_20704_(ButterflyEntity::new, MobCategory.AMBIENT).m_20699_(0.3F, 0.3F).m_20712_("butterfly"));
    public static final RegistryObject<EntityType<DragonflyEntity>> DRAGONFLY = ENTITY_TYPES.register("dragonfly",
            () -> EntityType.Builder.m_20704_(DragonflyEntity::new, MobCategory.AMBIENT).m_20699_(0.4F, 0.3F).m_20712_("dragonfly"));
    public static final RegistryObject<EntityType<LadybugEntity>> LADYBUG = ENTITY_TYPES.register("ladybug",
            () -> EntityType.Builder.m_20704_(LadybugEntity::new, MobCategory.AMBIENT).m_20699_(0.25F, 0.2F).m_20712_("ladybug"));
    /**
     * JINX, FAIRY and FROGMAN sit between two AMBIENT runs but are MONSTER.
     */
    public static final RegistryObject<EntityType<JinxEntity>> JINX = ENTITY_TYPES.register("jinx",
            () -> EntityType.Builder.m_20704_(JinxEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.4F).m_20712_("jinx"));
    public static final RegistryObject<EntityType<FairyEntity>> FAIRY = ENTITY_TYPES.register("fairy",
            () -> EntityType.Builder.m_20704_(FairyEntity::new, MobCategory.MONSTER).m_20699_(0.5F, 0.8F).m_20712_("fairy"));
    /**
     * FROGMAN's builder arguments 0.7F and 1.9F are close to the scarecrow's 0.7F and 2.0F.
     */
    public static final RegistryObject<EntityType<FrogmanEntity>> FROGMAN = ENTITY_TYPES.register("frogman",
            () -> EntityType.Builder.m_20704_(FrogmanEntity::new, MobCategory.MONSTER).m_20699_(0.7F, 1.9F).m_20712_("frogman"));
    /**
     * A second AMBIENT run starts here and runs through HERMIT_CRAB: SHROOMLING, SCARAB, MANTIS
     * and HERMIT_CRAB.
     */
    public static final RegistryObject<EntityType<ShroomlingEntity>> SHROOMLING = ENTITY_TYPES.register("shroomling",
            () -> EntityType.Builder.m_20704_(ShroomlingEntity::new, MobCategory.AMBIENT).m_20699_(0.4F, 0.6F).m_20712_("shroomling"));
    public static final RegistryObject<EntityType<ScarabEntity>> SCARAB = ENTITY_TYPES.register("scarab",
            () -> EntityType.Builder.m_20704_(ScarabEntity::new, MobCategory.AMBIENT).m_20699_(0.3F, 0.2F).m_20712_("scarab"));
    public static final RegistryObject<EntityType<MantisEntity>> MANTIS = ENTITY_TYPES.register("mantis",
            () -> EntityType.Builder.m_20704_(MantisEntity::new, MobCategory.AMBIENT).m_20699_(0.4F, 0.6F).m_20712_("mantis"));
    public static final RegistryObject<EntityType<HermitCrabEntity>> HERMIT_CRAB = ENTITY_TYPES.register("hermit_crab",
            () -> EntityType.Builder.m_20704_(HermitCrabEntity::new, MobCategory.AMBIENT).m_20699_(0.5F, 0.4F).m_20712_("hermit_crab"));
    /**
     * SKUNK, PARTRIDGE, ROOSTER and FLUFF are registered MONSTER, so they share the hostiles'
     * category rather than CREATURE or AMBIENT.
     */
    public static final RegistryObject<EntityType<SkunkEntity>> SKUNK = ENTITY_TYPES.register("skunk",
            () -> EntityType.Builder.m_20704_(SkunkEntity::new, MobCategory.MONSTER).m_20699_(0.7F, 0.6F).m_20712_("skunk"));
    public static final RegistryObject<EntityType<PartridgeEntity>> PARTRIDGE = ENTITY_TYPES.register("partridge",
            () -> EntityType.Builder.m_20704_(PartridgeEntity::new, MobCategory.MONSTER).m_20699_(0.5F, 0.5F).m_20712_("partridge"));
    public static final RegistryObject<EntityType<RoosterEntity>> ROOSTER = ENTITY_TYPES.register("rooster",
            () -> EntityType.Builder.m_20704_(RoosterEntity::new, MobCategory.MONSTER).m_20699_(1.1F, 1.6F).m_20712_("rooster"));
    /**
     * FLUFF is a single type. The fluff baby sounds in SoundRegistry have no separate entity type
     * here.
     */
    public static final RegistryObject<EntityType<FluffEntity>> FLUFF = ENTITY_TYPES.register("fluff",
            () -> EntityType.Builder.m_20704_(FluffEntity::new, MobCategory.MONSTER).m_20699_(1.3F, 1.5F).m_20712_("fluff"));

    /**
     * The ent family starts here. Its five mobs are MONSTER, and their builder arguments grow from
     * ENTLING (0.8F, 1.0F) to ENT_BRUTE (1.8F, 3.2F).
     */
    public static final RegistryObject<EntityType<EntlingEntity>> ENTLING = ENTITY_TYPES.register("entling",
            () -> EntityType.Builder.m_20704_(EntlingEntity::new, MobCategory.MONSTER).m_20699_(0.8F, 1.0F).m_20712_("entling"));
    /**
     * ENT_WARRIOR, ENT_ARCHER and ENT_SAGE take the middle arguments of the family: 1.0F/2.4F,
     * 0.9F/2.2F and 1.2F/3.0F.
     */
    public static final RegistryObject<EntityType<EntWarriorEntity>> ENT_WARRIOR = ENTITY_TYPES.register("ent_warrior",
            () -> EntityType.Builder.m_20704_(EntWarriorEntity::new, MobCategory.MONSTER).m_20699_(1.0F, 2.4F).m_20712_("ent_warrior"));
    public static final RegistryObject<EntityType<EntArcherEntity>> ENT_ARCHER = ENTITY_TYPES.register("ent_archer",
            () -> EntityType.Builder.m_20704_(EntArcherEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 2.2F).m_20712_("ent_archer"));
    public static final RegistryObject<EntityType<EntSageEntity>> ENT_SAGE = ENTITY_TYPES.register("ent_sage",
            () -> EntityType.Builder.m_20704_(EntSageEntity::new, MobCategory.MONSTER).m_20699_(1.2F, 3.0F).m_20712_("ent_sage"));
    /**
     * ENT_BRUTE has the largest builder arguments in the registry. Its thrown hammer is a separate
     * MISC type below.
     */
    public static final RegistryObject<EntityType<EntBruteEntity>> ENT_BRUTE = ENTITY_TYPES.register("ent_brute",
            () -> EntityType.Builder.m_20704_(EntBruteEntity::new, MobCategory.MONSTER).m_20699_(1.8F, 3.2F).m_20712_("ent_brute"));
    /**
     * From here to FOREST_WISP, every type uses MobCategory.MISC and an explicit type argument on
     * the builder's first call, which pins the builder to that entity class. MISC keeps these
     * entries out of the MONSTER, CREATURE and AMBIENT groups.
     */
    public static final RegistryObject<EntityType<EntArrowEntity>> ENT_ARROW = ENTITY_TYPES.register("ent_arrow",
            () -> EntityType.Builder.<EntArrowEntity>m_20704_(EntArrowEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("ent_arrow"));
    /**
     * ENT_BRUTE_HAMMER's path extends "ent_brute", but the two are unrelated registry entries with
     * their own classes.
     */
    public static final RegistryObject<EntityType<EntBruteHammerEntity>> ENT_BRUTE_HAMMER = ENTITY_TYPES.register("ent_brute_hammer",
            () -> EntityType.Builder.<EntBruteHammerEntity>m_20704_(EntBruteHammerEntity::new, MobCategory.MISC).m_20699_(0.8F, 0.8F).m_20712_("ent_brute_hammer"));
    /**
     * ENT_LEAF_TORNADO has builder arguments 2.0F and 3.0F, larger than most mobs here even though
     * it is MISC.
     */
    public static final RegistryObject<EntityType<EntLeafTornadoEntity>> ENT_LEAF_TORNADO = ENTITY_TYPES.register("ent_leaf_tornado",
            () -> EntityType.Builder.<EntLeafTornadoEntity>m_20704_(EntLeafTornadoEntity::new, MobCategory.MISC).m_20699_(2.0F, 3.0F).m_20712_("ent_leaf_tornado"));
    /**
     * The root spike and root trap differ only in class, path and second argument (1.0F against
     * 0.5F).
     */
    public static final RegistryObject<EntityType<EntRootSpikeEntity>> ENT_ROOT_SPIKE = ENTITY_TYPES.register("ent_root_spike",
            () -> EntityType.Builder.<EntRootSpikeEntity>m_20704_(EntRootSpikeEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("ent_root_spike"));
    public static final RegistryObject<EntityType<EntRootTrapEntity>> ENT_ROOT_TRAP = ENTITY_TYPES.register("ent_root_trap",
            () -> EntityType.Builder.<EntRootTrapEntity>m_20704_(EntRootTrapEntity::new, MobCategory.MISC).m_20699_(1.0F, 0.5F).m_20712_("ent_root_trap"));
    /**
     * FOREST_WISP is MISC, unlike WISP, NETHER_WISP and ENDER_WISP, which are CREATURE. Its class,
     * ForestWispEntity, is also separate from theirs.
     */
    public static final RegistryObject<EntityType<ForestWispEntity>> FOREST_WISP = ENTITY_TYPES.register("forest_wisp",
            () -> EntityType.Builder.<ForestWispEntity>m_20704_(ForestWispEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("forest_wisp"));

    /**
     * Call this once, with the mod event bus, while the mod is being constructed. Until the
     * registry event fires, no supplier above has run and get() on these fields has nothing to
     * return.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
