/*
 * Base that fills the goal selector with the float, stroll and look goals. HostileCreatureEntity
 * calls this through super and then adds its attack goal at 1, between float and stroll.
 */
package dorlevia.legendarycreatures.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Base of the mod's plain creatures: they float, wander and look around. */
public abstract class WanderingCreatureEntity extends AnimatedCreatureEntity {
    protected WanderingCreatureEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * super.m_8099_() is not called here, so AnimatedCreatureEntity's version does not run for
     * these creatures. Priorities run 0 for float, then 5, 6 and 7, with lower numbers winning.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }
}
