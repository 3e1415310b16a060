// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a random stroll; in water, rather to a spot on land.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }

    @Nullable
    @Override
    protected Vec3 m_7037_() {
        // In water the game seeks a land spot within 15 blocks, instead of retrying strolls.
        if (f_25725_.m_20069_()) {
            for (int i = 0; i < 10; i++) {
                Vec3 pos = super.m_7037_();
                if (pos != null && !f_25725_.m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ - 1, pos.f_82481_)).m_60713_(net.minecraft.world.level.block.Blocks.f_49990_)) return pos;
            }
        }
        return super.m_7037_();
    }
}
