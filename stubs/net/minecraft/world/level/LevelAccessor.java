// Stand-in for Minecraft's LevelAccessor: what spawn rules and helpers read of a level and add to it.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends BlockGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    int m_141937_();

    DimensionType m_6042_();

    Difficulty m_46791_();

    long m_8044_();

    DifficultyInstance m_6436_(BlockPos pos);

    <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box);

    boolean m_7967_(Entity entity);
}
