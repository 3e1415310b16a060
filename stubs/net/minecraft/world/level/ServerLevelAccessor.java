// Stand-in for Minecraft's ServerLevelAccessor: a server-side view of a level, handed to spawn code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();

    Holder<Biome> m_204166_(BlockPos pos);

    boolean m_45786_(net.minecraft.world.entity.Entity entity);

    void m_47205_(net.minecraft.world.entity.Entity entity);
}
