package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.entities.goals.MoveToTargetGoal;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** J32, the goal half: EntCombatMoveGoal closes in and backs off; a MoveToTargetGoal subclass chases. */
class EntGoalTest {
    @AfterEach
    void clear() {
        EntScene.clear();
    }

    @Test
    void aMeleeEntClosesIn() {
        ServerPlayer player = EntScene.player(-3800.5, 14.5);
        EntWarriorEntity warrior = TestHost.summon(EntityTypeRegistry.ENT_WARRIOR.get(), -3800.5, 64, 0.5);
        assertTrue(EntScene.tickUntil(200, () -> warrior.m_20270_(player) < 3), "did not close in");
    }

    @Test
    void aFleeingGoalBacksOffUntilItsFleeDistanceThenHoldsTheBand() {
        ServerPlayer player = EntScene.player(-3810.5, 5.5);
        // An archer of its own, outside the level, so only this goal moves it.
        EntArcherEntity archer = EntityTypeRegistry.ENT_ARCHER.get().m_20615_(EntScene.level());
        archer.m_7678_(-3810.5, 64, 0.5, 0, 0);
        archer.m_6710_(player);
        EntCombatMoveGoal goal = EntCombatMoveGoal.fleeing(archer, 1.3, 1.65, 7, 18).fleeUntil(12);
        assertTrue(goal.m_8036_());
        goal.m_8056_();
        goal.m_8037_();
        assertTrue(goal.isEscaping(), "not backing off at 5");
        assertFalse(archer.m_21573_().m_26571_(), "no way off");
        player.m_6021_(-3810.5, 64, 10.5);
        repath(goal);
        assertTrue(goal.isEscaping(), "stopped inside the flee distance");
        player.m_6021_(-3810.5, 64, 13.5);
        repath(goal);
        assertFalse(goal.isEscaping(), "still backing off at 13");
        assertTrue(archer.m_21573_().m_26571_(), "moving inside the band");
    }

    /** Ticks the goal through its repath interval. */
    private static void repath(EntCombatMoveGoal goal) {
        for (int i = 0; i < 10; i++) goal.m_8037_();
    }

    @Test
    void aMoveToTargetGoalPathsToItsTarget() {
        ServerPlayer player = EntScene.player(-3840.5, 10.5);
        EntlingEntity entling = TestHost.summon(EntityTypeRegistry.ENTLING.get(), -3840.5, 64, 0.5);
        MoveToTargetGoal goal = new MoveToTargetGoal(entling, 1.0, true) {
            @Override
            protected double getAttackReachSqr(LivingEntity target) {
                return 4;
            }
        };
        assertFalse(goal.m_8036_(), "no target, yet it runs");
        entling.m_6710_(player);
        assertTrue(goal.m_8036_());
        goal.m_8056_();
        entling.m_21573_().m_26573_();
        goal.m_8037_();
        assertFalse(entling.m_21573_().m_26571_(), "no path to the target");
    }
}
