package dorlevia.legendarycreatures.blocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dorlevia.legendarycreatures.registry.BlockEntityRegistry;

/**
 * A wasp nest block with a random appearance variant and a block entity holding
 * the wasps inside.
 *
 * When a player breaks a piece, one adjacent nest piece may break along with it.
 * Removing a piece releases the wasps inside against the nearest player.
 *
 * The nest is flammable: flint and steel or a fire charge ignites the whole
 * connected nest, which then burns down gradually, releasing everything inside.
 */
public class WaspNestBlock extends Block implements EntityBlock
{
    /** Possible appearances, chosen at random on placement. */
    public static final int VARIANTS = 3;

    /**
     * Variants run from 0 to VARIANTS - 1, matching the random roll of nextInt(VARIANTS) here and
     * in nest growth. Changing VARIANTS changes this property's range.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, VARIANTS - 1);

    /** Chance, when a player breaks a piece, to also break one adjacent nest piece. */
    public static final float ADJACENT_BREAK_CHANCE = 0.5F;

    /** Max distance to the player treated as the breaker when a piece is removed. */
    public static final double BREAKER_SEARCH_RADIUS = 16;

    /** Flammability of nest blocks. */
    public static final int FLAMMABILITY = 60;

    /** Fire spread speed of nest blocks. */
    public static final int FIRE_SPREAD_SPEED = 30;

    public WaspNestBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(VARIANT, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(VARIANT);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context)
    {
        /* Varies the appearance only */
        return this.m_49966_().m_61124_(VARIANT, context.m_43725_().m_213780_().m_188503_(VARIANTS));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pPos, @NotNull BlockState pState)
    {
        return new WaspNestBlockEntity(pPos, pState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level pLevel, @NotNull BlockState pState, @NotNull BlockEntityType<T> pBlockEntityType)
    {
        // No ticker is returned on the client or for other block entity types. The casts in the
        // lambda below depend on this check.
        if (pLevel.f_46443_ || pBlockEntityType != BlockEntityRegistry.WASP_NEST.get())
        {
            return null;
        }

        return (world, pos, state, blockEntity) -> WaspNestBlockEntity.serverTick((ServerLevel) world, pos, (WaspNestBlockEntity) blockEntity);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit)
    {
        ItemStack stack = player.m_21120_(hand);
        boolean flintAndSteel = stack.m_150930_(Items.f_42409_);

        // Only these two items ignite the nest. Anything else passes, so normal item use still
        // happens.
        if (!flintAndSteel && !stack.m_150930_(Items.f_42613_))
        {
            return InteractionResult.PASS;
        }

        if (level instanceof ServerLevel serverLevel)
        {
            // Pitch falls between 0.8 and 1.2.
            level.m_5594_(null, pos, flintAndSteel ? SoundEvents.f_11942_ : SoundEvents.f_11874_, SoundSource.BLOCKS,
                    1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);

            // The item matched by 'flintAndSteel' takes one point of damage and breaks in the hand when
            // worn out. The other item is taken one at a time unless the checked player ability is
            // set.
            if (flintAndSteel)
            {
                stack.m_41622_(1, player, brokenItem -> brokenItem.m_21190_(hand));
            }
            else if (!player.m_150110_().f_35937_)
            {
                stack.m_41774_(1);
            }

            WaspNestBlockEntity.ignite(serverLevel, pos, player);
        }

        // The result depends on the side, so both client and server report the interaction as
        // handled.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player)
    {
        // The chance is rolled before scanning, and at most one of the six neighbours is removed
        // per break.
        if (level instanceof ServerLevel && level.m_213780_().m_188501_() < ADJACENT_BREAK_CHANCE)
        {
            List<BlockPos> neighbours = new ArrayList<>();

            for (Direction direction : Direction.values())
            {
                BlockPos neighbour = pos.m_121945_(direction);

                if (level.m_8055_(neighbour).m_60734_() instanceof WaspNestBlock)
                {
                    neighbours.add(neighbour);
                }
            }

            if (!neighbours.isEmpty())
            {
                // The extra piece is picked uniformly and removed without drops. Its own removal
                // releases its wasps.
                level.m_46953_(neighbours.get(level.m_213780_().m_188503_(neighbours.size())), false, player);
            }
        }

        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // The nest empties only when the block turns into a different block. A change to another
        // state of this block, such as a new variant, keeps the wasps inside.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel serverLevel
                && level.m_7702_(pos) instanceof WaspNestBlockEntity nest)
        {
            /* The nearest valid player is treated as the breaker and targeted by the released wasps */
            Player breaker = level.m_5788_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    BREAKER_SEARCH_RADIUS, WaspNestBlockEntity.VALID_TARGET);
            // The breaker may be null when no player is within 16 blocks, and the wasps then come
            // out without a target.
            nest.releaseAll(serverLevel, breaker);
        }

        // The parent call comes last because the block entity must still be readable to release
        // its wasps.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
    {
        return true;
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
    {
        return FLAMMABILITY;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
    {
        return FIRE_SPREAD_SPEED;
    }

    /** Catching fire also sets off the connected burn chain. */
    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction direction, @Nullable LivingEntity igniter)
    {
        // Ignition runs only on the server, and 'igniter' may be null.
        if (level instanceof ServerLevel serverLevel)
        {
            WaspNestBlockEntity.ignite(serverLevel, pos, igniter);
        }
    }
}
