/*
 * Drives an ent brute against a player to see its skills. Within 1200 ticks it must use roar,
 * club, lumbering_charge and earthshatter, trample the player and break a poppy placed beside it.
 * A charge started by hand must still deal its damage when a wall stops it, and a thrown hammer
 * must hit and then be removed. The poppy and wall positions are kept in fields so clear() can
 * reset those blocks before EntScene.clear(), leaving the same ground for the next test.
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
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import dorlevia.legendarycreatures.api.ModDamageTypes;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** The brute's club, trampling charge and earthshatter, and its thrown hammer. */
class EntBruteTest {
    /**
     * Set only once earthshatter is seen; while null, no flower was placed and clear() skips it.
     */
    private BlockPos poppy;
    private final List<BlockPos> wall = new ArrayList<>();

    @AfterEach
    void clear() {
        // Each placed block is reset before the scene is cleared, so later tests at these
        // coordinates find the ground as before.
        if (poppy != null) EntScene.level().m_7731_(poppy, Blocks.f_50016_.m_49966_(), 3);
        for (BlockPos pos : wall) EntScene.level().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        EntScene.clear();
    }

    @Test
    void itClubsChargesWithTramplingAndShattersFragileBlocks() {
        ServerPlayer player = EntScene.player(-3600.5, 2.5);
        EntBruteEntity brute = TestHost.summon(EntityTypeRegistry.ENT_BRUTE.get(), -3600.5, 64, 0.5);
        Set<String> used = new HashSet<>();
        boolean[] trampled = {false};
        EntScene.tickUntil(1200, () -> {
            // Names collect across ticks into used, so the four skills may come in any order.
            if (brute.getActiveSkill() != null) used.add(brute.getActiveSkill().name);
            // A flower beside the brute as it starts to smash the ground.
            if (poppy == null && used.contains("earthshatter")) {
                // m_7918_(3, 0, 0) puts the flower three along x from the brute's m_20183_, at the
                // tick earthshatter is first seen.
                poppy = brute.m_20183_().m_7918_(3, 0, 0);
                EntScene.level().m_7731_(poppy, Blocks.POPPY.m_49966_(), 3);
            }
            // Checked before the heal on the next line, so any loss since the last tick whose last
            // source is ENT_TRAMPLE counts as a trample.
            if (player.m_21223_() < player.m_21233_() && player.getLastDamageSource().is(ModDamageTypes.ENT_TRAMPLE)) trampled[0] = true;
            player.m_21153_(player.m_21233_());
            // Back in reach of the brute after each throw.
            if (player.m_20270_(brute) > 3) player.m_6021_(brute.m_20185_(), 64, brute.m_20189_() + 2);
            // The wait ends only when all four skills, the trample and the broken poppy are seen;
            // the assertions below then say which part was missing.
            return used.containsAll(Set.of("roar", "club", "lumbering_charge", "earthshatter")) && trampled[0] && EntScene.level().m_8055_(poppy).m_60795_();
        });
        assertTrue(used.containsAll(Set.of("roar", "club", "lumbering_charge", "earthshatter")), "skills used: " + used);
        assertTrue(trampled[0], "the charge never trampled");
        assertTrue(EntScene.level().m_8055_(poppy).m_60795_(), "the flower stands");
        // Under the poppy's spot the block must now be f_50440_, and an item of f_41940_ must lie
        // within 2 of that spot.
        assertTrue(EntScene.level().m_8055_(poppy.m_7495_()).m_60713_(Blocks.f_50440_), "the ground broke");
        assertFalse(EntScene.level().m_6443_(ItemEntity.class, new AABB(poppy).m_82400_(2), i -> i.m_32055_().m_150930_(Items.f_41940_)).isEmpty(), "no flower dropped");
    }

    @Test
    void aChargeStoppedByAWallOnAHitTickStillHits() {
        ServerPlayer player = EntScene.player(-3620.5, 3.5);
        EntBruteEntity brute = TestHost.summon(EntityTypeRegistry.ENT_BRUTE.get(), -3620.5, 64, -9.5);
        // The charge is started by hand on the player, so the test decides which skill runs and
        // from which tick.
        brute.startSkill(brute.skills.stream().filter(s -> s.name.equals("lumbering_charge")).findFirst().orElseThrow(), player);
        // Seven blocks, x -3624 to -3618, at z 2, across the line from the brute at z -9.5 to the
        // player at z 3.5.
        for (int x = -3624; x < -3617; x++) wall.add(new BlockPos(x, 64, 2));
        for (BlockPos pos : wall) EntScene.level().m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        TestHost.tick(21);
        // Flush against a wall the player is seen over after skill tick 20: the move of tick 21 meets it, and tick 22 is
        // a hit tick.
        brute.m_6021_(brute.m_20185_(), 64, 2 - brute.m_20205_() / 2 - 1.0E-3);
        // hitBy gets only two ticks, so the hit must come right after the wall is met, and its
        // damage must equal attackDamage().
        assertEquals(brute.attackDamage(), EntScene.hitBy(player, 2, source -> source.is(ModDamageTypes.ENT_TRAMPLE)), 1.0E-4, "no hit on tick 22");
        // A zero f_82481_ in m_20184_() shows that the wall stopped the charge.
        assertEquals(0, brute.m_20184_().f_82481_, "the charge went on");
    }

    @Test
    void itsHammerLandsOnThePlayerAndComesBack() {
        ServerPlayer player = EntScene.player(-3610.5, 15.5);
        EntBruteEntity brute = TestHost.summon(EntityTypeRegistry.ENT_BRUTE.get(), -3610.5, 64, 0.5);
        EntBruteHammerEntity hammer = EntScene.thrownHammer(player, brute);
        // Only a hit whose m_7639_ is the brute counts; it must deal DAMAGE within FLIGHT_TIMEOUT
        // ticks.
        assertEquals(EntBruteHammerEntity.DAMAGE, EntScene.hitBy(player, EntBruteHammerEntity.FLIGHT_TIMEOUT, source -> source.m_7639_() == brute), 1.0E-4, "no hammer hit");
        assertTrue(hammer.isLanded());
        // The hammer must be removed within RETURN_START_TICK + RETURN_TICKS + 2 ticks.
        assertTrue(EntScene.tickUntil(EntBruteHammerEntity.RETURN_START_TICK + EntBruteHammerEntity.RETURN_TICKS + 2, hammer::m_213877_), "never came back");
    }
}
