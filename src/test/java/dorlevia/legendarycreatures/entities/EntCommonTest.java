/*
 * Checks rules shared by the ents: a warrior's second skill must wait until
 * first.globalCooldownTicks have passed since the first started, an entling's shield absorbs one
 * hit and is gone for the next, and an entling marked summoned in its saved tag dies once
 * summonedTicks runs past SUMMON_LIFETIME_TICKS, gives no experience and is removed after
 * DEATH_TICKS.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The ents' skill scheduler, the one-hit shield and the lifetime of summoned ents. */
class EntCommonTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void aSkillStartsOnItsTargetAndTheNextWaitsOutTheGlobalCooldown() {
        ServerPlayer player = EntScene.player(-3100.5, 2.5);
        EntWarriorEntity warrior = TestHost.summon(EntityTypeRegistry.ENT_WARRIOR.get(), -3100.5, 64, 0.5);
        assertTrue(EntScene.tickUntil(200, warrior::isUsingSkill), "no skill started");
        EntSkill first = warrior.getActiveSkill();
        // m_46467_ is read on the tick the first skill is seen, so the gap checked below runs from
        // that tick.
        long started = EntScene.level().m_46467_();
        assertTrue(EntScene.tickUntil(200, () -> !warrior.isUsingSkill()));
        assertTrue(EntScene.tickUntil(300, () -> {
            // Healed each tick so the first skill's damage cannot end the test before a second
            // skill starts.
            player.m_21153_(player.m_21233_());
            return warrior.isUsingSkill();
        }), "no second skill");
        // The cooldown is counted from the first skill's start, not from its end.
        assertTrue(EntScene.level().m_46467_() - started >= first.globalCooldownTicks, "second skill too soon");
    }

    @Test
    void theShieldTakesOneHitAndBreaks() {
        ServerPlayer player = EntScene.player(-3110.5, 10.5);
        EntlingEntity entling = TestHost.summon(EntityTypeRegistry.ENTLING.get(), -3110.5, 64, 0.5);
        entling.setShielded(true);
        float health = entling.m_21223_();
        // The shielded hit returns false and leaves health as it was; the same 4-damage hit then
        // lands in full, leaving health minus 4.
        assertFalse(entling.m_6469_(EntScene.level().m_269111_().m_269075_(player), 4));
        assertEquals(health, entling.m_21223_());
        assertFalse(entling.isShielded());
        assertTrue(entling.m_6469_(EntScene.level().m_269111_().m_269075_(player), 4));
        assertEquals(health - 4, entling.m_21223_());
    }

    @Test
    void aSummonedEntDiesWhenItsTimeIsUp() {
        EntlingEntity entling = TestHost.summon(EntityTypeRegistry.ENTLING.get(), -3120.5, 64, 0.5);
        // The entling is written to a tag, which gets the summoned flag and a count 3 ticks short
        // of SUMMON_LIFETIME_TICKS before it is read back, so the lifetime runs out a few ticks
        // later.
        CompoundTag tag = entling.m_20240_(new CompoundTag());
        tag.m_128379_("summoned", true);
        tag.m_128405_("summonedTicks", EntEntity.SUMMON_LIFETIME_TICKS - 3);
        entling.m_20258_(tag);
        TestHost.tick(1);
        // Still alive after 1 tick; the 3 ticks that follow carry it past the lifetime.
        assertTrue(entling.m_6084_());
        TestHost.tick(3);
        assertTrue(entling.m_21224_(), "still alive");
        assertFalse(entling.m_6149_(), "a summoned ent gives experience");
        // DEATH_TICKS + 1 more ticks must see the body removed.
        TestHost.tick(EntlingEntity.DEATH_TICKS + 1);
        assertTrue(entling.m_213877_(), "the body stays");
    }
}
