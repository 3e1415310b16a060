/*
 * Calls goal methods by hand rather than through a goal selector. An EntCombatMoveGoal built with
 * fleeing(...) and fleeUntil(12) must back off while the player is at 5 or 10 and stop at 13. A
 * CreatureAttackGoal used as a MoveToTargetGoal must refuse to start without a target, find a path
 * to a live one and stop once that target's health is 0.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

import dorlevia.legendarycreatures.entities.goals.CreatureAttackGoal;
import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.entities.goals.MoveToTargetGoal;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** EntCombatMoveGoal backs off; the hostiles' MoveToTargetGoal chases a live target. */
class EntGoalTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void aFleeingGoalBacksOffUntilItsFleeDistanceThenHoldsTheBand() {
        ServerPlayer player = EntScene.player(-3810.5, 5.5);
        // An archer of its own, outside the level, so only this goal moves it.
        EntArcherEntity archer = EntityTypeRegistry.ENT_ARCHER.get().m_20615_(EntScene.level());
        archer.m_7678_(-3810.5, 64, 0.5, 0, 0);
        archer.m_6710_(player);
        // With fleeUntil(12), the player at 5 and at 10 is inside the flee distance and at 13
        // outside it.
        EntCombatMoveGoal goal = EntCombatMoveGoal.fleeing(archer, 1.3, 1.65, 7, 18).fleeUntil(12);
        assertTrue(goal.m_8036_());
        // m_8056_ and then one m_8037_ call stand in for a goal's start and first tick.
        goal.m_8056_();
        goal.m_8037_();
        assertTrue(goal.isEscaping(), "not backing off at 5");
        assertFalse(archer.m_21573_().m_26571_(), "no way off");
        player.m_6021_(-3810.5, 64, 10.5);
        // The player is moved first, so the goal sees the new distance only through these ticks.
        repath(goal);
        assertTrue(goal.isEscaping(), "stopped inside the flee distance");
        player.m_6021_(-3810.5, 64, 13.5);
        repath(goal);
        assertFalse(goal.isEscaping(), "still backing off at 13");
        // Inside the band the goal stops escaping and m_26571_ on the navigation must be true.
        assertTrue(archer.m_21573_().m_26571_(), "moving inside the band");
    }

    /** Ticks the goal through its repath interval. */
    private static void repath(EntCombatMoveGoal goal) {
        for (int i = 0; i < 10; i++) goal.m_8037_();
    }

    @Test
    void theHostilesMoveToTargetGoalPathsToALiveTarget() {
        ServerPlayer player = EntScene.player(-3840.5, 10.5);
        HoundEntity hound = TestHost.summon(EntityTypeRegistry.HOUND.get(), -3840.5, 64, 0.5);
        // Built on the summoned hound; no host tick runs in this test, so only these calls act on
        // it.
        MoveToTargetGoal goal = new CreatureAttackGoal(hound, 1.0, HoundEntity.ROOT_ATTACK);
        hound.m_6710_(null);
        assertFalse(goal.m_8036_(), "no target, yet it runs");
        hound.m_6710_(player);
        assertTrue(goal.m_8036_());
        goal.m_8056_();
        // m_26573_ runs first, so any path after m_8037_ comes from the goal's tick rather than
        // from m_8056_.
        hound.m_21573_().m_26573_();
        goal.m_8037_();
        assertFalse(hound.m_21573_().m_26571_(), "no path to the target");
        player.m_21153_(0);
        // Once m_21153_(0) is applied to the player, m_8045_ must be false.
        assertFalse(goal.m_8045_(), "goes on after a dead target");
    }
}
