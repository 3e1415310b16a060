// Stand-in for Minecraft's AbstractArrow: an arrow, with the number of entities it may pierce.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private byte pierceLevel;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public byte m_36796_() { return pierceLevel; }
}
