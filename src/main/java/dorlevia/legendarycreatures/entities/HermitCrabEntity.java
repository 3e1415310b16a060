/*
 * A creature that adds no goals of its own. It runs WanderingCreatureEntity's float, stroll and
 * look goals, and its static builder sets only f_22276_ and f_22279_ on Mob.m_21552_().
 */
package dorlevia.legendarycreatures.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Hermit crab, a small ambient creature. */
public class HermitCrabEntity extends WanderingCreatureEntity {
    public HermitCrabEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 6)
                .m_22268_(Attributes.f_22279_, 0.15);
    }
}
