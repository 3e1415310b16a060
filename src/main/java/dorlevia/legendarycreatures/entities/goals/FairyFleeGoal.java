package dorlevia.legendarycreatures.entities.goals;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import dorlevia.legendarycreatures.entities.FairyEntity;

/**
 * Flees from players through the air. A panic flee away from the last attacker takes priority over
 * the normal scan.
 */
public class FairyFleeGoal extends FleeAirGoal<Player> {

    // Maximum distance to the attacker for the panic flee.
    public static final double PANIC_FLEE_RANGE = 24.0;

    private final FairyEntity fairy;

    // Flees from players unless they hold a flower; while panicking, flees from every player.
    public FairyFleeGoal(FairyEntity fairy, float maxDist, double walkSpeedModifier, double sprintSpeedModifier, float sprintDistance) {
        super(fairy,
                Player.class,
                entity -> fairy.isPanicking() || !FairyEntity.isHoldingFlower(entity),
                maxDist,
                walkSpeedModifier,
                sprintSpeedModifier,
                sprintDistance,
                EntitySelector.f_20406_::test);
        this.fairy = fairy;
    }

    @Override
    protected int escapeYRange() {
        // A narrower vertical spread than the default of 3.
        return 2;
    }

    @Override
    protected int escapeYOffset() {
        // Lift escape waypoints to the Fairy's flying altitude.
        return this.fairy.getAltitudeCorrection();
    }

    @Override
    public boolean m_8036_() {
        // No fleeing while emoting, or while regenerating unless panicking.
        if (fairy.isEmoting() || (fairy.isRegenerating() && !fairy.isPanicking())) {
            return false;
        }
        // When panicking, flee from the player who last hurt the Fairy if it is close enough.
        if (fairy.isPanicking()) {
            LivingEntity attacker = fairy.m_21188_();
            // Compares squared distances, so the limit is 24 * 24 = 576. This allows an attacker
            // beyond maxDist, which the normal scan would miss.
            if (attacker instanceof Player player
                    && player.m_6084_()
                    && EntitySelector.f_20406_.test(player)
                    && fairy.m_20280_(player) <= PANIC_FLEE_RANGE * PANIC_FLEE_RANGE) {
                // Setting toAvoid here skips the scan stride and the targeting range.
                this.toAvoid = player;
                if (this.planEscape()) {
                    return true;
                }
            }
        }
        // If no escape from the attacker was found, the normal player scan still gets its turn.
        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        // Same suppression while emoting or regenerating.
        return !fairy.isEmoting()
                && !(fairy.isRegenerating() && !fairy.isPanicking())
                && super.m_8045_();
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        // Cleared again when the goal stops, so the flag is only set while the goal runs.
        fairy.setFleeing(true);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        fairy.setFleeing(false);
    }
}
