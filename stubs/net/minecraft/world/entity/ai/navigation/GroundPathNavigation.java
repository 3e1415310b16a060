// Stand-in for Minecraft's GroundPathNavigation: paths to the ground below (or the free space above) the wanted block.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    @Nullable
    protected BlockPos reachableNear(BlockPos pos) {
        for (int i = 0; i < 8 && f_26495_.m_8055_(pos).blocksMotion(); i++) pos = pos.m_7494_();
        if (f_26495_.m_8055_(pos).blocksMotion()) return null;
        while (pos.m_123342_() > f_26495_.m_141937_() && !f_26495_.m_8055_(pos.m_7495_()).blocksMotion()) pos = pos.m_7495_();
        return pos.m_123342_() > f_26495_.m_141937_() ? pos : null;
    }
}
