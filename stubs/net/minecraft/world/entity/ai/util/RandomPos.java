// Stand-in for Minecraft's RandomPos: random positions around a mob, optionally within an angle of a direction.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;

public class RandomPos {
    // A relative position up to horizontal blocks away within maxAngle of (dirX, dirZ), its height spread by
    // vertical around yOffset; null when it falls outside the horizontal square.
    @Nullable
    public static BlockPos m_217855_(RandomSource random, int horizontal, int vertical, int yOffset, double dirX, double dirZ, double maxAngle) {
        double angle = Math.atan2(dirZ, dirX) + (2 * random.m_188501_() - 1) * maxAngle;
        double dist = Math.sqrt(random.m_188500_()) * Math.sqrt(2) * horizontal;
        double x = Math.cos(angle) * dist, z = Math.sin(angle) * dist;
        if (Math.abs(x) > horizontal || Math.abs(z) > horizontal) return null;
        return new BlockPos((int) Math.round(x), random.m_188503_(2 * vertical + 1) - vertical + yOffset, (int) Math.round(z));
    }

    // The mob's block offset by the relative position.
    public static BlockPos m_217863_(PathfinderMob mob, int range, RandomSource random, BlockPos relative) {
        return mob.m_20183_().m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
    }
}
