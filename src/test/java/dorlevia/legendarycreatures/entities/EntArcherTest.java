/*
 * Places a player at a chosen distance from an ent archer and ticks the host until the archer
 * acts: an arrow hit at 20 apart, a root effect that holds the player within 0.31 on x and z, a
 * "jump" skill while the player keeps close, and a bow that breaks on a blow equal to its full
 * m_21223_ and later lets the archer vanish. Every test ends with EntScene.clear().
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.EffectRegistry;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The archer shoots ent arrows, throws root traps that hold a player, jumps away, breaks its bow and vanishes. */
class EntArcherTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void itShootsAnEntArrowIntoAFarPlayer() {
        ServerPlayer player = EntScene.player(-3400.5, 20.5);
        EntArcherEntity archer = TestHost.summon(EntityTypeRegistry.ENT_ARCHER.get(), -3400.5, 64, 0.5);
        // The source must be an EntArrowEntity with this archer as m_7639_, so hits from other
        // mobs in the scene don't count; 4 damage is expected.
        assertEquals(4, EntScene.hitBy(player, 200, source -> source.m_7640_() instanceof EntArrowEntity && source.m_7639_() == archer), 1.0E-4, "no arrow hit");
    }

    @Test
    void itsRootTrapHoldsThePlayerInPlace() {
        ServerPlayer player = EntScene.player(-3410.5, 11.0);
        TestHost.summon(EntityTypeRegistry.ENT_ARCHER.get(), -3410.5, 64, 0.5);
        assertTrue(EntScene.tickUntil(200, () -> player.m_21023_(EffectRegistry.ROOT.get())), "not rooted");
        double x = player.m_20185_(), z = player.m_20189_();
        // The push has an upward part of 0.5 and a part of 1.0 on both x and z, while x and z may
        // drift only 0.31 over the three ticks.
        player.m_20334_(1.0, 0.5, 1.0);
        TestHost.tick(3);
        assertEquals(x, player.m_20185_(), 0.31);
        assertEquals(z, player.m_20189_(), 0.31);
        // The upward part of the push must not lift the player to 64.5.
        assertTrue(player.m_20186_() < 64.5, "jumped out of the roots");
    }

    @Test
    void itJumpsAwayFromAClosePlayer() {
        ServerPlayer player = EntScene.player(-3420.5, 4.5);
        EntArcherEntity archer = TestHost.summon(EntityTypeRegistry.ENT_ARCHER.get(), -3420.5, 64, 0.5);
        assertTrue(EntScene.tickUntil(200, () -> {
            // The player keeps up with an archer that backs off on foot.
            if (archer.getActiveSkill() == null && player.m_20270_(archer) > 4) player.m_6021_(archer.m_20185_(), 64, archer.m_20189_() + 4);
            // Only a skill named "jump" ends the wait; the teleport above runs only while no skill
            // is active and the player is more than 4 away.
            return archer.getActiveSkill() != null && archer.getActiveSkill().name.equals("jump");
        }), "no jump");
        // After the jump, the archer must get at least JUMP_MIN_DISTANCE + 3 from the player
        // within 80 ticks.
        assertTrue(EntScene.tickUntil(80, () -> archer.m_20270_(player) >= EntArcherEntity.JUMP_MIN_DISTANCE + 3), "still close: " + archer.m_20270_(player));
    }

    @Test
    void aKillingBlowBreaksItsBowAndItVanishes() {
        ServerPlayer player = EntScene.player(-3430.5, 3.5);
        EntArcherEntity archer = null;
        // A blow equal to the archer's m_21223_ either kills it, with m_6469_ true and m_21224_
        // holding, or returns false; up to 30 fresh archers are tried until one returns false and
        // is kept.
        for (int i = 0; i < 30 && archer == null; i++) {
            EntArcherEntity a = TestHost.summon(EntityTypeRegistry.ENT_ARCHER.get(), -3430.5, 64, 0.5);
            if (!a.m_6469_(EntScene.level().m_269111_().m_269075_(player), a.m_21223_())) archer = a;
            else assertTrue(a.m_21224_());
        }
        assertEquals(EntArcherEntity.BOW_BREAKING, archer.getBowState());
        assertTrue(archer.m_6084_());
        EntArcherEntity broken = archer;
        // The bow must reach BOW_BROKEN within BREAK_DURATION + 2 ticks, and no skill may be
        // running afterward.
        assertTrue(EntScene.tickUntil(EntArcherEntity.BREAK_DURATION + 2, () -> broken.getBowState() == EntArcherEntity.BOW_BROKEN));
        assertFalse(broken.isUsingSkill());
        // The player is discarded before the wait for the vanish, which allows VANISH_GRACE_TICKS
        // plus TRAP_DURATION plus 5 ticks.
        player.m_146870_();
        assertTrue(EntScene.tickUntil(EntArcherEntity.VANISH_GRACE_TICKS + EntArcherEntity.TRAP_DURATION + 5, broken::m_213877_), "did not vanish");
    }
}
