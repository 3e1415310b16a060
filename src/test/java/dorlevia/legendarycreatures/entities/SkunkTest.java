/*
 * Puts skunks in the farm scene and steps them through their phases by exact tick counts. The
 * first test follows the full sequence: WARNING1, WARNING2, FART, fleeing, calm, and a cooldown
 * that ignores a returning player. The second shows two more paths: a hit jumps straight to the
 * spray, and a warned player who walks away is let go. The waits add up the skunk's interval
 * constants and the configured warning ticks, so each assertion falls on a phase boundary.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.entities.SkunkEntity.Phase;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;

/** The skunk warns twice, sprays hunger and nausea on the players near it, flees and calms; a hit sprays at once. */
class SkunkTest {
    @AfterEach
    void clear() {
        // Both tests summon skunks and place players, so the scene is emptied after each one.
        FarmScene.clear();
    }

    @Test
    void warnsSpraysPlayersInRangeFleesAndCalmsDown() {
        ServerPlayer near = FarmScene.player(-1003.5, 64, 0.5);
        // The near player stands 3 blocks from the skunk and the far one 9 blocks, so only the
        // near one is in spray range.
        ServerPlayer far = FarmScene.player(-1000.5, 64, 9.5);
        SkunkEntity skunk = TestHost.summon(EntityTypeRegistry.SKUNK.get(), -1000.5, 64, 0.5);
        // The first threat check comes after THREAT_CHECK_INTERVAL ticks. Each warning phase then
        // lasts skunkWarningTicks.
        TestHost.tick(SkunkEntity.THREAT_CHECK_INTERVAL);
        assertEquals(Phase.WARNING1, skunk.getPhase());
        TestHost.tick(Config.Baked.skunkWarningTicks);
        assertEquals(Phase.WARNING2, skunk.getPhase());
        TestHost.tick(Config.Baked.skunkWarningTicks);
        assertEquals(Phase.FART, skunk.getPhase());
        // When FART begins, the effects have not been applied yet. They land FART_HIT_TICK ticks
        // later.
        assertFalse(near.m_21023_(MobEffects.f_19612_));
        TestHost.tick(SkunkEntity.FART_HIT_TICK);
        assertTrue(near.m_21023_(MobEffects.f_19612_) && near.m_21023_(MobEffects.f_19604_));
        assertFalse(far.m_21023_(MobEffects.f_19612_) || far.m_21023_(MobEffects.f_19604_));
        // The client copy hears the spray.
        assertTrue(FarmScene.played(SoundRegistry.SKUNK_FART.get(), skunk));

        TestHost.tick(SkunkEntity.FART_TICKS);
        assertTrue(skunk.isFleeing());
        double start = skunk.m_20270_(near);
        TestHost.tick(60);
        assertTrue(skunk.m_20270_(near) > start + 4, "fled to " + skunk.m_20270_(near));
        TestHost.tick(SkunkEntity.FLEE_MAX_TICKS);
        assertTrue(skunk.isCalm());
        // Cooling down, it does not warn again at once.
        near.m_6034_(skunk.m_20185_() + 2, 64, skunk.m_20189_());
        // Two threat checks with the player 2 blocks away still leave the skunk calm.
        TestHost.tick(SkunkEntity.THREAT_CHECK_INTERVAL * 2);
        assertTrue(skunk.isCalm());
    }

    @Test
    void aHitSpraysAtOnceAndAWarnedPlayerWhoLeavesIsLetGo() {
        ServerPlayer player = FarmScene.player(-1103.5, 64, 0.5);
        SkunkEntity skunk = TestHost.summon(EntityTypeRegistry.SKUNK.get(), -1100.5, 64, 0.5);
        // A hit skips both warnings and goes straight to FART.
        assertTrue(skunk.m_6469_(skunk.m_9236_().m_269111_().m_269075_(player), 1.0F));
        assertEquals(Phase.FART, skunk.getPhase());
        TestHost.tick(SkunkEntity.FART_HIT_TICK);
        assertTrue(player.m_21023_(MobEffects.f_19612_));

        ServerPlayer walker = FarmScene.player(-1203.5, 64, 0.5);
        SkunkEntity warned = TestHost.summon(EntityTypeRegistry.SKUNK.get(), -1200.5, 64, 0.5);
        TestHost.tick(SkunkEntity.THREAT_CHECK_INTERVAL);
        assertEquals(Phase.WARNING1, warned.getPhase());
        // The walker moves 20 blocks off during WARNING1. The skunk is calm by the end of that
        // warning period and never sprays.
        walker.m_6034_(-1220.5, 64, 0.5);
        TestHost.tick(Config.Baked.skunkWarningTicks);
        assertTrue(warned.isCalm());
        assertFalse(walker.m_21023_(MobEffects.f_19612_));
    }
}
