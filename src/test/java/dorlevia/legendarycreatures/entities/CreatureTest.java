package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/** J26 and the rules of AnimatedCreatureEntity: the level roll, the movement predicate, eased turning. */
class CreatureTest {
    private static final List<RegistryObject<? extends EntityType<? extends Mob>>> LIVING = List.of(
            EntityTypeRegistry.DESERT_MOJO, EntityTypeRegistry.FOREST_MOJO, EntityTypeRegistry.HOUND, EntityTypeRegistry.SCARECROW,
            EntityTypeRegistry.SCORPION, EntityTypeRegistry.SCORPION_BABY, EntityTypeRegistry.WISP, EntityTypeRegistry.WISP_PURSE,
            EntityTypeRegistry.NETHER_WISP, EntityTypeRegistry.NETHER_WISP_PURSE, EntityTypeRegistry.ENDER_WISP, EntityTypeRegistry.ENDER_WISP_PURSE,
            EntityTypeRegistry.CORPSE_EATER, EntityTypeRegistry.PEACOCK_SPIDER, EntityTypeRegistry.BULLFROG, EntityTypeRegistry.BUTTERFLY,
            EntityTypeRegistry.DRAGONFLY, EntityTypeRegistry.LADYBUG, EntityTypeRegistry.JINX, EntityTypeRegistry.FAIRY,
            EntityTypeRegistry.FROGMAN, EntityTypeRegistry.SHROOMLING, EntityTypeRegistry.SCARAB, EntityTypeRegistry.MANTIS,
            EntityTypeRegistry.HERMIT_CRAB);
    /** A creature of the base's rules alone, with the level chances it is made with. */
    private static final EntityType<Roller> ROLLER = EntityType.Builder.<Roller>m_20704_((type, level) -> null, MobCategory.CREATURE).m_20712_("roller");
    private static boolean attributesPut;

    static class Roller extends AnimatedCreatureEntity {
        private int level2, level3;

        Roller(int level2, int level3) {
            super(ROLLER, level());
            this.level2 = level2;
            this.level3 = level3;
        }

        @Override public int getLevel2SpawnChance() { return level2; }
        @Override public int getLevel3SpawnChance() { return level3; }
    }

    /** Reads the animation a predicate hands its controller. */
    static class Probe extends AnimationController<Roller> {
        Probe(Roller roller) { super(roller, "probe", 0, state -> PlayState.STOP); }
        RawAnimation current() { return currentRawAnimation; }
    }

    /**
     * The started host, with attributes for the test's own rolling type put through the host's
     * attribute event as ModBusEvents puts those of the mod's types.
     */
    static synchronized ServerLevel level() {
        MinecraftServer server = TestHost.server();
        if (!attributesPut) {
            EntityAttributeCreationEvent event = new EntityAttributeCreationEvent();
            event.put(ROLLER, MojoEntity.setCustomAttributes().m_22265_());
            attributesPut = true;
        }
        return server.m_129783_();
    }

    @Test
    void everyNewLivingTypeIsSummonedWithItsAttributesAndTicks() {
        ServerLevel level = level();
        Set<Mob> mobs = new HashSet<>();
        for (int i = 0; i < LIVING.size(); i++) mobs.add(TestHost.summon(LIVING.get(i).get(), 200.5 + 3 * i, 67, 200.5));
        TestHost.tick(40);
        for (Mob mob : mobs) {
            assertTrue(mob.m_21223_() > 0 && mob.m_21223_() == mob.m_21233_(), mob.toString());
            assertTrue(mob.f_19797_ >= 40 && mob.m_6084_(), mob.toString());
            // The walkers fall onto the grass top at y 64; the fairy flies.
            if (!(mob instanceof FairyEntity)) assertEquals(64.0, mob.m_20186_(), 1.0E-6, mob.toString());
        }
        HoundEntity hound = (HoundEntity) mobs.stream().filter(HoundEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(20.0, hound.m_21233_());
        assertEquals(4.0, hound.m_21133_(Attributes.f_22281_));
        assertTrue(hound instanceof Enemy);
        // The spawn budget counts MONSTER alone; the wisp rule counts every WispEntity but no purse.
        assertEquals(MobCategory.MONSTER, EntityTypeRegistry.CORPSE_EATER.get().m_20674_());
        assertEquals(MobCategory.AMBIENT, EntityTypeRegistry.LADYBUG.get().m_20674_());
        assertEquals(MobCategory.CREATURE, EntityTypeRegistry.WISP_PURSE.get().m_20674_());
        List<WispEntity> wisps = level.m_45976_(WispEntity.class, new AABB(190, 60, 190, 290, 70, 210));
        assertEquals(Set.of(EntityTypeRegistry.WISP.get(), EntityTypeRegistry.NETHER_WISP.get(), EntityTypeRegistry.ENDER_WISP.get()),
                Set.copyOf(wisps.stream().map(Entity::m_6095_).toList()));
    }

    private static int rolledLevel(int level2, int level3, SpawnGroupData data) {
        Roller roller = new Roller(level2, level3);
        ServerLevel level = level();
        assertSame(data, roller.m_6518_(level, level.m_6436_(roller.m_20183_()), MobSpawnType.COMMAND, data, null));
        return roller.isLevel3() ? 3 : roller.isLevel2() ? 2 : 1;
    }

    @Test
    void levelIsRolledAtSpawnFromTheChancesAndSaved() {
        SpawnGroupData data = new SpawnGroupData() { };
        Set<Integer> none = new HashSet<>(), level2 = new HashSet<>(), level3 = new HashSet<>(), split = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            none.add(rolledLevel(0, 0, data));
            level2.add(rolledLevel(100, 0, null));
            level3.add(rolledLevel(0, 100, data));
            split.add(rolledLevel(50, 50, data));
        }
        assertEquals(Set.of(1), none);
        assertEquals(Set.of(2), level2);
        assertEquals(Set.of(3), level3);
        assertEquals(Set.of(2, 3), split);

        Roller saved = new Roller(0, 100);
        saved.m_6518_(level(), level().m_6436_(saved.m_20183_()), MobSpawnType.NATURAL, null, null);
        Roller loaded = new Roller(0, 0);
        loaded.m_20258_(saved.m_20240_(new CompoundTag()));
        assertTrue(loaded.isLevel3() && !loaded.isLevel2());
    }

    @Test
    void movementPredicateWalksWhileMovingIdlesOtherwiseAndDiesLast() {
        Roller roller = new Roller(0, 0);
        Probe probe = new Probe(roller);
        assertEquals(PlayState.CONTINUE, roller.movementPredicate(new AnimationState<Roller>(true).withController(probe)));
        assertEquals(roller.getWalkAnimation(), probe.current());
        roller.movementPredicate(new AnimationState<Roller>(false).withController(probe));
        assertEquals(roller.getIdleAnimation(), probe.current());
        roller.m_21153_(0);
        roller.movementPredicate(new AnimationState<Roller>(true).withController(probe));
        assertEquals(roller.getDeathAnimation(), probe.current());
    }

    @Test
    void bodyTurnIsEasedUnlessSkipped() {
        HoundEntity hound = TestHost.summon(EntityTypeRegistry.HOUND.get(), 150.5, 64, 150.5);
        hound.m_146922_(0);
        hound.skipTurnEasing();
        TestHost.tick(1);
        assertEquals(0, hound.f_20883_, 1.0E-4);

        hound.m_146922_(90);
        TestHost.tick(1);
        assertEquals(90 * AnimatedCreatureEntity.TURN_EASING, hound.f_20883_, 1.0E-3);
        TestHost.tick(1);
        assertTrue(hound.f_20883_ > 90 * AnimatedCreatureEntity.TURN_EASING && hound.f_20883_ < 90);

        hound.m_146922_(-90);
        hound.skipTurnEasing();
        TestHost.tick(1);
        assertEquals(-90, hound.f_20883_, 1.0E-4);
    }
}
