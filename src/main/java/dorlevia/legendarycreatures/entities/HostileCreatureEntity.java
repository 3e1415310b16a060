package dorlevia.legendarycreatures.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import dorlevia.legendarycreatures.entities.goals.CreatureAttackGoal;

/** Base of the mod's plain hostiles: they wander, take a survival player as target and hit it in melee. */
public abstract class HostileCreatureEntity extends WanderingCreatureEntity implements Enemy {
    protected HostileCreatureEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** The number the melee attack writes to the attack animation while it plays. */
    protected int getMeleeAttackAnimation() {
        return 1;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new CreatureAttackGoal(this, 1.0, getMeleeAttackAnimation()));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
