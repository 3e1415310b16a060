// Stand-in for Minecraft's FireBlock: fire that ages, catches flammable neighbours (their onCaughtFire, then fire or
// nothing in their place) and goes out when nothing holds it up, on a fire tick every 30 to 39 ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FireBlock extends Block {
    public static final IntegerProperty f_53408_ = IntegerProperty.m_61631_("age", 0, 15);

    public FireBlock() { super("fire", false); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_53408_); }

    private static int delay(RandomSource random) { return 30 + random.m_188503_(10); }

    // onPlace: the first fire tick is scheduled.
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        level.m_186460_(pos, this, delay(level.m_213780_()));
    }

    private static boolean flammableNear(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockState s = level.m_8055_(pos.m_121945_(d));
            if (s.m_60734_().isFlammable(s, level, pos.m_121945_(d), d.m_122424_())) return true;
        }
        return false;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(f_53408_);
        boolean held = flammableNear(level, pos) || level.m_8055_(pos.m_7495_()).blocksMotion();
        if (!held || age > 3 && !flammableNear(level, pos) && random.m_188503_(4) == 0) {
            level.m_46961_(pos, false);
            return;
        }
        int older = Math.min(15, age + random.m_188503_(3) / 2);
        if (older != age) level.m_7731_(pos, state.m_61124_(f_53408_, older), 4);
        for (Direction d : Direction.values()) catchFire(level, pos.m_121945_(d), d.m_122430_() != 0 ? 250 : 300, random, older, d.m_122424_());
        // Spreading: the air beside it catches with a chance (in 100) of the highest fire spread speed around that air.
        for (Direction d : Direction.values()) {
            BlockPos air = pos.m_121945_(d);
            if (!level.m_46859_(air)) continue;
            int speed = 0;
            for (Direction e : Direction.values()) {
                BlockState s = level.m_8055_(air.m_121945_(e));
                speed = Math.max(speed, s.m_60734_().getFireSpreadSpeed(s, level, air.m_121945_(e), e.m_122424_()));
            }
            if (random.m_188503_(100) < speed) level.m_7731_(air, m_49966_().m_61124_(f_53408_, Math.min(15, older + random.m_188503_(5) / 4)), 3);
        }
        level.m_186460_(pos, this, delay(random));
    }

    // checkBurnOut: the block catches with a chance of its flammability in `chance`; fire takes its place, more often
    // the younger this fire is.
    private void catchFire(ServerLevel level, BlockPos pos, int chance, RandomSource random, int age, Direction face) {
        BlockState state = level.m_8055_(pos);
        if (random.m_188503_(chance) >= state.m_60734_().getFlammability(state, level, pos, face)) return;
        state.m_60734_().onCaughtFire(state, level, pos, face, null);
        if (random.m_188503_(age + 10) < 5) level.m_7731_(pos, m_49966_().m_61124_(f_53408_, Math.min(15, age + random.m_188503_(5) / 4)), 3);
        else level.m_46961_(pos, false);
    }
}
