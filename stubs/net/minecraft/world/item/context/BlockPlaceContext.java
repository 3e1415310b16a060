// Stand-in for Minecraft's BlockPlaceContext: where and by whom a block item is placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level level, Player player, BlockPos pos) {
    public Level m_43725_() { return level; }
}
