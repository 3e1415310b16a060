// Stand-in for Minecraft's BlockEntityType: the registered kind of a block entity.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    // The mod's blocks make their block entities themselves (EntityBlock), so the type only names them.
    public static final class Builder<T extends BlockEntity> {
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>();
        }

        // The data-fixer type is not used by the host.
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) { return new BlockEntityType<>(); }
    }
}
