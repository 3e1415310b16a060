// Stand-in for Minecraft's BodyRotationControl: the body follows the yaw while moving, else stays within 75 degrees of the head.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private final Mob mob;

    public BodyRotationControl(Mob mob) { this.mob = mob; }

    public void m_8121_() {
        if (mob.m_20184_().m_165924_() > 2.5E-7) {
            mob.f_20883_ = mob.m_146908_();
            mob.f_20885_ = mob.f_20883_ + Mth.m_14036_(Mth.m_14177_(mob.f_20885_ - mob.f_20883_), -75, 75);
        } else {
            mob.f_20883_ = mob.f_20885_ - Mth.m_14036_(Mth.m_14177_(mob.f_20885_ - mob.f_20883_), -75, 75);
        }
    }
}
