// Stand-in for Minecraft's FlyingPathNavigation: paths through the air to any free block.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    @Nullable
    protected BlockPos reachableNear(BlockPos pos) { return f_26495_.m_8055_(pos).blocksMotion() ? null : pos; }
}
