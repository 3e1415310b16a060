// Stand-in for Minecraft's ServerPlayerGameMode: a player breaking blocks and using items on them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    // destroyBlock: the block hears the player will break it, then gives way to air; false when nothing was broken.
    public boolean m_9280_(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (player.m_5833_() || state.m_60795_()) return false;
        state.m_60734_().m_5707_(level, pos, state, player);
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // useItemOn: the block aimed at is used with the held item (the host's items do nothing on their own).
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (player.m_5833_()) return InteractionResult.PASS;
        BlockState state = level.m_8055_(hit.m_82425_());
        return state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, hand, hit);
    }
}
