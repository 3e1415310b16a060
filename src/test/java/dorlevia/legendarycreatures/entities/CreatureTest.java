/*
 * Runs each listed creature type in a ticking host to check three rules: Enemy types pick the
 * survival player as target while the rest move away or turn their heads; a hound's hit reaches
 * its client copy as ROOT_ATTACK with a stoppable sound; and body turning eases toward the facing
 * by TURN_EASING unless skipTurnEasing was called. Each test builds its scene with EntScene and
 * TestHost at its own x, and clear() empties the scene after every test so later tests start
 * without leftover mobs.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.StoppableSound;

/** The creatures and the rules of AnimatedCreatureEntity: the hostiles hunt, the others wander, the hound's root attack, eased turning. */
class CreatureTest {
    /**
     * Twenty-four types; the first test lays them out in a grid by index and expects exactly 11 of
     * them to be Enemy.
     */
    private static final List<RegistryObject<? extends EntityType<? extends Mob>>> OTHERS = List.of(
            EntityTypeRegistry.DESERT_MOJO, EntityTypeRegistry.FOREST_MOJO, EntityTypeRegistry.HOUND, EntityTypeRegistry.SCARECROW,
            EntityTypeRegistry.SCORPION, EntityTypeRegistry.SCORPION_BABY, EntityTypeRegistry.WISP, EntityTypeRegistry.WISP_PURSE,
            EntityTypeRegistry.NETHER_WISP, EntityTypeRegistry.NETHER_WISP_PURSE, EntityTypeRegistry.ENDER_WISP, EntityTypeRegistry.ENDER_WISP_PURSE,
            EntityTypeRegistry.CORPSE_EATER, EntityTypeRegistry.PEACOCK_SPIDER, EntityTypeRegistry.BULLFROG, EntityTypeRegistry.BUTTERFLY,
            EntityTypeRegistry.DRAGONFLY, EntityTypeRegistry.LADYBUG, EntityTypeRegistry.JINX, EntityTypeRegistry.FROGMAN,
            EntityTypeRegistry.SHROOMLING, EntityTypeRegistry.SCARAB, EntityTypeRegistry.MANTIS, EntityTypeRegistry.HERMIT_CRAB);

    @BeforeAll
    static void boot() {
        // Started once for the class so the server exists before the first summon.
        TestHost.server();
    }

    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void theHostilesTakeASurvivalPlayerAsTargetAndTheOthersWanderOrLookAround() {
        ServerPlayer player = EntScene.player(-3540.5, 0.5);
        List<Mob> mobs = new ArrayList<>();
        List<Vec3> starts = new ArrayList<>();
        List<Float> heads = new ArrayList<>();
        // For index 7 the spot is column 7 % 6 = 1, row 7 / 6 = 1, that is x -3545 and z 7.5.
        for (int i = 0; i < OTHERS.size(); i++) {
            // Six by four, within the hostiles' follow range of the player.
            Mob mob = TestHost.summon(OTHERS.get(i).get(), -3548 + 3 * (i % 6), 64, 5.5 + 2 * (i / 6));
            mobs.add(mob);
            // The start values are stored per index so the check below compares each mob with its
            // own starting m_20182_ and f_20885_.
            starts.add(mob.m_20182_());
            heads.add(mob.f_20885_);
        }
        // A mob, once in done, stays there, so a mob that meets its rule on any tick counts even
        // if it later stops or loses its target.
        Set<Mob> done = new HashSet<>();
        EntScene.tickUntil(600, () -> {
            // Healed every tick, as hitBy does, so the hostiles cannot end the player during the
            // wait of up to 600 ticks.
            player.m_21153_(player.m_21233_());
            for (int i = 0; i < mobs.size(); i++) {
                Mob mob = mobs.get(i);
                // A hostile takes the player as target; another walks off or looks about.
                if (mob instanceof Enemy ? mob.m_5448_() == player : mob.m_20182_().m_82557_(starts.get(i)) > 1 || mob.f_20885_ != heads.get(i)) done.add(mob);
            }
            // Ends the wait once every mob qualifies; otherwise tickUntil gives up after 600 ticks
            // and the assertion below lists the stragglers.
            return done.size() == mobs.size();
        });
        // The mobs still missing from done are mapped to m_6095_ values so a failure names them;
        // the expected empty set means all 24 qualified.
        assertEquals(Set.of(), Set.copyOf(mobs.stream().filter(m -> !done.contains(m)).map(m -> m.m_6095_()).toList()));
        // Pins the split: 11 of the 24 are Enemy, so the other 13 are held to the wander rule.
        assertEquals(11, mobs.stream().filter(Enemy.class::isInstance).count());
    }

    @Test
    void aHoundClosesInHitsAndItsClientCopyPlaysTheRootAttackUntilTheAttackEnds() {
        ServerPlayer player = EntScene.player(-3500.5, 0.5);
        HoundEntity hound = TestHost.summon(EntityTypeRegistry.HOUND.get(), -3500.5, 64, 5.5);
        // hitBy returns the damage of the first hit within 200 ticks whose m_7639_ is this hound;
        // 0 would mean no such hit came.
        assertEquals(4.0F, EntScene.hitBy(player, 200, source -> source.m_7639_() == hound));
        // The client copy is found by the hound's m_19879_, and its attack animation must already
        // be ROOT_ATTACK.
        HoundEntity copy = (HoundEntity) Minecraft.m_91087_().f_91073_.copyOf(hound.m_19879_());
        assertEquals(HoundEntity.ROOT_ATTACK, copy.getAttackAnimation());
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        // reduce((a, b) -> b) keeps the last matching stoppable sound, so the one checked belongs
        // to the latest root attack.
        SoundInstance root = sounds.played().stream().filter(s -> s instanceof StoppableSound
                && s.m_7904_().equals(SoundRegistry.HOUND_ROOT_ATTACK.get().getLocation())).reduce((a, b) -> b).orElseThrow();
        assertTrue(sounds.m_120403_(root));
        // Once the copy's animation drops to 0 within 20 ticks, the server hound must be at 0 too
        // and the sound must no longer pass m_120403_.
        assertTrue(EntScene.tickUntil(20, () -> copy.getAttackAnimation() == 0), "the attack never ended");
        assertEquals(0, hound.getAttackAnimation());
        assertFalse(sounds.m_120403_(root));
    }

    @Test
    void bodyTurnIsEasedUnlessSkipped() {
        HoundEntity hound = TestHost.summon(EntityTypeRegistry.HOUND.get(), -3520.5, 64, 20.5);
        // With easing skipped, a single tick must bring f_20883_ to m_146908_ within 1.0E-4.
        hound.skipTurnEasing();
        TestHost.tick(1);
        assertEquals(hound.m_146908_(), hound.f_20883_, 1.0E-4);

        // The body takes a share of the gap to the facing each tick (the facing may turn as it walks).
        for (int i = 0; i < 2; i++) {
            float body = hound.f_20883_;
            hound.m_146922_(body + 90);
            TestHost.tick(1);
            // With body 0 and the facing still at 90 after the tick, the expected body is 0 +
            // m_14177_(90) * TURN_EASING.
            assertEquals(body + net.minecraft.util.Mth.m_14177_(hound.m_146908_() - body) * AnimatedCreatureEntity.TURN_EASING, hound.f_20883_, 1.0E-3);
        }

        hound.m_146922_(hound.f_20883_ - 90);
        // Turning the other way and skipping again checks that the snap also works on a second
        // call, after eased ticks.
        hound.skipTurnEasing();
        TestHost.tick(1);
        assertEquals(hound.m_146908_(), hound.f_20883_, 1.0E-4);
    }
}
