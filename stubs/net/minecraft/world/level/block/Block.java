// Stand-in for Minecraft's Block: a block kind with its default state.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private static final java.util.List<Block> ALL = new java.util.ArrayList<>();
    private final String name;
    private BlockState defaultState;
    protected final StateDefinition<Block, BlockState> f_49792_;

    // solid: whether it stops entities, as a full cube; a block that does not gives way to a placed one.
    public Block(String name, boolean solid) {
        this(name, solid ? Properties.m_284310_() : Properties.m_284310_().m_60910_().m_280170_());
    }

    // With the time it takes to break (its hardness); -1 for a block that cannot be broken.
    public Block(String name, boolean solid, float strength) {
        this(name, (solid ? Properties.m_284310_() : Properties.m_284310_().m_60910_().m_280170_()).m_60978_(strength));
    }

    // A mod's block, named by its registry id.
    public Block(Properties properties) { this(null, properties); }

    private Block(String name, Properties properties) {
        super(properties);
        this.name = name;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(args -> new BlockState(this, properties.hasCollision, args));
        m_49959_(f_49792_.m_61090_());
        ALL.add(this);
        if (name != null) ForgeRegistries.BLOCKS.register(new net.minecraft.resources.ResourceLocation(name), this);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    // The state a block item places.
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    // A player uses an item on the block (right click); the block does nothing with it by default.
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }

    // Before a player's break removes the block (the game's break particles are not drawn by the host).
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    // onPlace: the block was just set where another was; and its scheduled tick. Plain blocks do neither.
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean isMoving) {
    }

    public void m_213897_(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
    }

    // The block at pos was replaced: its block entity goes unless the same block stays.
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    // Fire: whether and how readily the block catches (out of 300 per fire tick) and spreads it; caught fire.
    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return getFlammability(state, level, pos, direction) > 0; }
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction direction, @Nullable LivingEntity igniter) {
    }

    // The block's number and name, as particle options write them.
    public int id() { return ALL.indexOf(this); }
    public String name() { return name; }
    public static Block byName(String name) { return ALL.stream().filter(b -> name.equals(b.name)).findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown block: " + name)); }

    public BlockState m_49966_() { return defaultState; }

    @Override public String toString() { return "Block{" + (name != null ? name : ForgeRegistries.BLOCKS.getKey(this)) + "}"; }
}
