// Stand-in for Minecraft's DefaultRandomPos: a random spot the mob can walk to, around it or away from a point.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    // getPos: within horizontal blocks and vertical levels of the mob.
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        return pick(mob, horizontal, vertical, 0, 0, Math.PI);
    }

    // getPosAway: within horizontal blocks, in the half turned away from the point.
    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 away) {
        return pick(mob, horizontal, vertical, mob.m_20185_() - away.f_82479_, mob.m_20189_() - away.f_82481_, Math.PI / 2);
    }

    // Ten tries at a relative spot the navigation can path to; the bottom centre of the first.
    @Nullable
    private static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, double dirX, double dirZ, double maxAngle) {
        for (int i = 0; i < 10; i++) {
            BlockPos rel = RandomPos.m_217855_(mob.m_217043_(), horizontal, vertical, 0, dirX, dirZ, maxAngle);
            if (rel == null) continue;
            BlockPos pos = RandomPos.m_217863_(mob, horizontal, mob.m_217043_(), rel);
            if (mob.m_21573_().m_7864_(pos, 0) != null) return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        }
        return null;
    }
}
