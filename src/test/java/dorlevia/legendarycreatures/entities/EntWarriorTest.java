/*
 * Puts a player near an ent warrior. At 2 away, the warrior must start a skill within 100 ticks
 * and deal 4 damage within 30 more. With its yaw and body set to 0, an EntArrowEntity source from
 * z 3.5 is refused, while the same source from z -2.5 takes 5 health.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** The warrior's slashes strike the player in front; its shield stops shots from the front only. */
class EntWarriorTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void itsSlashStrikesThePlayerInFront() {
        ServerPlayer player = EntScene.player(-3300.5, 2.5);
        EntWarriorEntity warrior = TestHost.summon(EntityTypeRegistry.ENT_WARRIOR.get(), -3300.5, 64, 0.5);
        assertTrue(EntScene.tickUntil(100, warrior::isUsingSkill), "no slash");
        // Only a hit whose m_7639_ is this warrior counts, so other mobs' hits are ignored.
        assertEquals(4, EntScene.hitBy(player, 30, source -> source.m_7639_() == warrior), 1.0E-4, "the slash missed");
    }

    @Test
    void itBlocksAShotFromTheFrontButNotFromBehind() {
        ServerPlayer player = EntScene.player(-3310.5, 30.5);
        EntWarriorEntity warrior = TestHost.summon(EntityTypeRegistry.ENT_WARRIOR.get(), -3310.5, 64, 0.5);
        // Both m_146922_ and f_20883_ go to 0 so that z 3.5 lies in front and z -2.5 behind.
        warrior.m_146922_(0);
        warrior.f_20883_ = 0;
        EntArrowEntity arrow = new EntArrowEntity(EntScene.level(), player);
        float health = warrior.m_21223_();
        arrow.m_6034_(-3310.5, 65, 3.5);
        assertFalse(warrior.m_6469_(EntScene.level().m_269111_().m_269299_(arrow, player), 5), "a shot from the front landed");
        assertEquals(health, warrior.m_21223_());
        // Only the arrow's spot changes between the two hits; the source and the 5 damage stay the
        // same.
        arrow.m_6034_(-3310.5, 65, -2.5);
        assertTrue(warrior.m_6469_(EntScene.level().m_269111_().m_269299_(arrow, player), 5), "a shot from behind was blocked");
        assertEquals(health - 5, warrior.m_21223_());
    }
}
