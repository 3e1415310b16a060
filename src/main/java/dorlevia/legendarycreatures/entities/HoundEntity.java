package dorlevia.legendarycreatures.entities;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import dorlevia.legendarycreatures.sounds.HoundRootAttackSound;

/** Hound, a daytime surface hostile. Its attack is its root attack. */
public class HoundEntity extends HostileCreatureEntity {
    public static final int ROOT_ATTACK = 4;

    public HoundEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 4);
    }

    @Override
    protected int getMeleeAttackAnimation() {
        return ROOT_ATTACK;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        // The client plays the root attack sound when the attack starts; the sound ends with it.
        if (ATTACK_ANIMATION.equals(key) && this.m_9236_().f_46443_ && getAttackAnimation() == ROOT_ATTACK) {
            HoundRootAttackSound.startPlaying(this);
        }
        super.m_7350_(key);
    }
}
