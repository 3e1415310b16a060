package dorlevia.legendarycreatures.blocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.entities.WaspEntity;
import dorlevia.legendarycreatures.registry.BlockEntityRegistry;
import dorlevia.legendarycreatures.registry.BlockRegistry;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/**
 * State of a wasp nest piece.
 *
 * A core piece grows over time: first the blocks around it become members of
 * tier 1 (medium stage), then the blocks around those members become members of
 * tier 2 (big stage).
 *
 * Each piece holds a guard wasp, released against a nearby player and replaced
 * one day after it is killed, and a hidden wasp that is only released when the
 * piece is emptied (removal or ignition).
 *
 * Ignition chains through the connected nest, each piece burning down a few
 * ticks after the previous one. A burning piece no longer ticks any of the above.
 *
 * The server checks every {@value #CHECK_INTERVAL} ticks per nest, with a
 * per-position offset so nests don't check in the same tick.
 */
public class WaspNestBlockEntity extends BlockEntity
{
    /** Only alive, non-spectator entities interact with the nest. */
    public static final Predicate<Entity> VALID_TARGET = EntitySelector.f_20406_;

    /** Growth stages: single block, first ring grown, second ring grown. */
    public static final int STAGE_SINGLE = 0;
    /**
     * Member tiers reuse these values: a tier 1 member was grown at the medium stage.
     */
    public static final int STAGE_MEDIUM = 1;
    public static final int STAGE_BIG = 2;

    /** Growth intervals (a Minecraft day is 24000 ticks), rolled independently per nest. */
    public static final int MEDIUM_MIN_TICKS = 24000 * 2;
    public static final int MEDIUM_MAX_TICKS = 24000 * 3;
    public static final int BIG_MIN_TICKS = 24000 * 3;
    /**
     * Example: medium comes after 48000 to 72000 ticks (2 to 3 days), and big after 72000 to
     * 128000 ticks.
     */
    public static final int BIG_MAX_TICKS = 24000 * 5 + 8000;

    /** A killed guard comes back after one Minecraft day. */
    public static final int GUARD_RESPAWN_TICKS = 24000;

    /** Checks run every 20 ticks (~1 second). */
    public static final int CHECK_INTERVAL = 20;

    /** The guard id is re-resolved through the level this often. */
    public static final int GUARD_VERIFY_INTERVAL = 200;

    /** Safety cap on the burn chain when a nest ignites. */
    public static final int MAX_NEST_BLOCKS = 64;

    /** Burn timing: BURN_BASE_TICKS, plus BURN_STEP_TICKS per step from the ignition point, plus up to BURN_RANDOM_TICKS. */
    public static final int BURN_BASE_TICKS = 10;
    public static final int BURN_STEP_TICKS = 6;
    public static final int BURN_RANDOM_TICKS = 8;

    /** Burning blocks emit particles at this interval. */
    public static final int BURN_PARTICLE_INTERVAL = 3;
    /**
     * A radius of 2 scans a 5x5x5 box, so pieces up to two blocks apart join the same burn chain
     * even when they don't touch.
     */
    public static final int BURN_SPREAD_RADIUS = 2;

    /** Gap kept between a released wasp and the block it spawns next to. */
    public static final double EXIT_GAP = 0.05;

    /* Core identity & growth, stored on every block entity */
    private boolean core = true;
    private int tier;

    /** Position of the core this piece belongs to; null for cores. */
    @Nullable
    private BlockPos corePos;
    private int stage;

    /** Ticks until the next growth stage; -1 until rolled. */
    private int growthTicks = -1;

    /* Guard: one resident, the guard wasp */
    private boolean guardInside = true;

    @Nullable
    private UUID guardId;

    /** Ticks until a killed guard is replaced; 0 when nothing is pending. */
    private int guardRespawnTicks;

    /** Whether the hidden wasp is still inside; it is released only when the piece is emptied. */
    private boolean hiddenInside = true;

    /** Ticks until this piece crumbles under flames; -1 while the piece is not burning. */
    private int burnTicks = -1;

    public WaspNestBlockEntity(BlockPos pos, BlockState state)
    {
        super(BlockEntityRegistry.WASP_NEST.get(), pos, state);
    }

    public static void serverTick(ServerLevel level, BlockPos pos, WaspNestBlockEntity nest)
    {
        // A burning piece does only its burn countdown. Growth, respawn and guard checks stop.
        if (nest.burnTicks >= 0)
        {
            nest.tickBurning(level, pos);
            return;
        }

        // Growth runs only on cores below the big stage and only while enabled in config.
        // Otherwise the timer stays where it is.
        if (nest.core && nest.stage < STAGE_BIG && Config.Baked.waspNestGrowth)
        {
            nest.tickGrowth(level, pos);
        }

        /* A killed guard is replaced after one day */
        if (!nest.guardInside && nest.guardId == null && nest.guardRespawnTicks > 0)
        {
            nest.guardRespawnTicks--;

            if (nest.guardRespawnTicks == 0)
            {
                nest.guardInside = true;
                nest.m_6596_();
            }
        }

        /* Per-nest phase offset so nests don't all verify/check in the same tick */
        long time = level.m_46467_() + Math.floorMod(pos.hashCode(), GUARD_VERIFY_INTERVAL);

        if (time % CHECK_INTERVAL != 0)
        {
            return;
        }

        /* Periodically mark the chunk as changed while timers are running */
        if (time % GUARD_VERIFY_INTERVAL == 0 && (nest.growthTicks > 0 || nest.guardRespawnTicks > 0))
        {
            level.m_151543_(pos);
        }

        if (nest.guardInside)
        {
            /* No guard is released on peaceful difficulty */
            if (level.m_46791_() == Difficulty.PEACEFUL)
            {
                return;
            }

            Player player = level.m_5788_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    Config.Baked.waspNestDetectionRadius, VALID_TARGET);

            if (player != null)
            {
                nest.releaseGuard(level, player);
            }
        }
        else if (nest.guardId != null && time % GUARD_VERIFY_INTERVAL == 0 && level.m_8791_(nest.guardId) == null)
        {
            /* A guard that no longer exists counts as killed */
            nest.guardKilled();
        }
    }

    /** Runs the core's growth timer and grows the next ring when it expires. */
    private void tickGrowth(ServerLevel level, BlockPos pos)
    {
        // The timer is rolled lazily, and the current stage decides its range.
        if (growthTicks < 0)
        {
            growthTicks = stage == STAGE_SINGLE
                    ? Mth.m_216271_(level.m_213780_(), MEDIUM_MIN_TICKS, MEDIUM_MAX_TICKS)
                    : Mth.m_216271_(level.m_213780_(), BIG_MIN_TICKS, BIG_MAX_TICKS);
            m_6596_();
        }

        // With pre-decrement, a roll of N grows on the Nth call.
        if (--growthTicks > 0)
        {
            return;
        }

        if (stage == STAGE_SINGLE)
        {
            growAround(level, pos, pos, STAGE_MEDIUM);
        }
        else
        {
            /* The big stage grows from this core's tier 1 members only */
            for (Direction direction : Direction.values())
            {
                BlockPos member = pos.m_121945_(direction);

                if (level.m_7702_(member) instanceof WaspNestBlockEntity other && !other.core
                        && other.tier == STAGE_MEDIUM && pos.equals(other.corePos))
                {
                    growAround(level, member, pos, STAGE_BIG);
                }
            }
        }

        // The stage advances even when no block could be grown into.
        stage++;
        growthTicks = -1; // the next stage rolls when this core next ticks
        m_6596_();
    }

    /** Turns the six blocks around 'from' into nest members of the core at 'corePos'. */
    private static void growAround(ServerLevel level, BlockPos from, BlockPos corePos, int tier)
    {
        for (Direction direction : Direction.values())
        {
            BlockPos target = from.m_121945_(direction);

            if (!canGrowInto(level, target))
            {
                continue;
            }

            // Anything other than air is destroyed without drops before the nest takes its place.
            if (!level.m_8055_(target).m_60795_())
            {
                level.m_46961_(target, false);
            }

            BlockState state = BlockRegistry.WASP_NEST.get().m_49966_()
                    .m_61124_(WaspNestBlock.VARIANT, level.m_213780_().m_188503_(WaspNestBlock.VARIANTS));
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(target, state, 3);

            // The block entity created by placing the block defaults to core. It must be reset
            // here, or the new piece would grow on its own.
            if (level.m_7702_(target) instanceof WaspNestBlockEntity member)
            {
                member.core = false;
                member.tier = tier;
                member.corePos = corePos;
                member.m_6596_();
            }
        }
    }

    /** Growth never goes outside the build height, into fluids or into blocks with block entities. */
    private static boolean canGrowInto(ServerLevel level, BlockPos pos)
    {
        if (level.m_151570_(pos))
        {
            return false;
        }

        BlockState state = level.m_8055_(pos);

        // Rejecting blocks with block entities also keeps growth from overwriting existing nest
        // pieces.
        if (!state.m_60819_().m_76178_() || state.m_155947_())
        {
            return false;
        }

        /* Air and replaceable blocks, or instantly breakable blocks without collision */
        return state.m_60795_() || state.m_247087_()
                || (state.m_60800_(level, pos) == 0 && state.m_60812_(level, pos).m_83281_());
    }

    private void tickBurning(ServerLevel level, BlockPos pos)
    {
        // Particles appear when the remaining count is a multiple of 3.
        if (burnTicks % BURN_PARTICLE_INTERVAL == 0)
        {
            level.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    6, 0.4, 0.4, 0.4, 0.01);
            level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                    2, 0.3, 0.3, 0.3, 0.01);
        }

        if (--burnTicks > 0)
        {
            return;
        }

        level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 0.8F + level.m_213780_().m_188501_() * 0.4F);
        // Wasps were already released at ignition, so removing the block only runs the remaining
        // removal logic.
        level.m_46961_(pos, false);
    }

    /** Chains through every connected piece, nearest pieces burning down first, releasing as they go. */
    public static void ignite(ServerLevel level, BlockPos start, @Nullable LivingEntity igniter)
    {
        /* BFS over nearby wasp nest blocks, recording the step distance from the start */
        Map<BlockPos, Integer> chain = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        chain.put(start.m_7949_(), 0);
        queue.add(start.m_7949_());

        // The cap is tested before each scan, so one scan can push the chain past 64 pieces.
        while (!queue.isEmpty() && chain.size() < MAX_NEST_BLOCKS)
        {
            BlockPos current = queue.poll();

            /* Scan a 5x5x5 neighbourhood around each piece */
            for (BlockPos cursor : BlockPos.m_121940_(current.m_7918_(-BURN_SPREAD_RADIUS, -BURN_SPREAD_RADIUS, -BURN_SPREAD_RADIUS),
                    current.m_7918_(BURN_SPREAD_RADIUS, BURN_SPREAD_RADIUS, BURN_SPREAD_RADIUS)))
            {
                // The scan yields a mutable cursor, so an immutable copy is stored instead.
                if (!chain.containsKey(cursor) && level.m_8055_(cursor).m_60734_() instanceof WaspNestBlock)
                {
                    BlockPos next = cursor.m_7949_();
                    // The step count is the parent's plus one, even for a piece two blocks away.
                    chain.put(next, chain.get(current) + 1);
                    queue.add(next);
                }
            }
        }

        // A dead or spectating igniter is dropped, and the wasps come out without a target.
        LivingEntity target = igniter != null && VALID_TARGET.test(igniter) ? igniter : null;

        for (Map.Entry<BlockPos, Integer> piece : chain.entrySet())
        {
            // Pieces already burning keep their timer and release nothing again.
            if (!(level.m_7702_(piece.getKey()) instanceof WaspNestBlockEntity nest) || nest.burnTicks >= 0)
            {
                continue;
            }

            /* Everything held inside goes out on ignition */
            nest.releaseAll(level, target);
            // Example: a piece 3 steps out burns down after 10 + 18 + 0..7, so 28 to 35 ticks.
            nest.burnTicks = BURN_BASE_TICKS + piece.getValue() * BURN_STEP_TICKS + level.m_213780_().m_188503_(BURN_RANDOM_TICKS);
            nest.m_6596_();
        }
    }

    /** Sends the guard out against 'target', bound to this nest. */
    private void releaseGuard(ServerLevel level, LivingEntity target)
    {
        WaspEntity wasp = spawnWasp(level, target);

        // With no free spot, or on peaceful, the guard stays inside and the next check tries
        // again.
        if (wasp == null)
        {
            return;
        }

        wasp.bindToNest(f_58858_);
        guardInside = false;
        guardId = wasp.m_20148_();
        m_6596_();
    }

    /**
     * Empties the nest piece: a guard still inside is released, a guard outside
     * is unbound, the hidden wasp emerges, and any pending guard respawn is
     * cancelled.
     */
    public void releaseAll(ServerLevel level, @Nullable LivingEntity target)
    {
        if (guardInside)
        {
            // A guard released by emptying gets no id or binding.
            spawnWasp(level, target);
            guardInside = false;
        }
        else if (guardId != null && level.m_8791_(guardId) instanceof WaspEntity guard)
        {
            guard.unbind();
        }

        // Any pending respawn is cancelled, so an emptied piece never refills its guard.
        guardId = null;
        guardRespawnTicks = 0;

        if (hiddenInside)
        {
            spawnWasp(level, target);
            hiddenInside = false;
        }

        m_6596_();
    }

    /**
     * Spawns an emerging wasp at an exit position next to the nest and sends it
     * against 'target'; null when no free spot exists or difficulty is peaceful.
     */
    @Nullable
    private WaspEntity spawnWasp(ServerLevel level, @Nullable LivingEntity target)
    {
        if (level.m_46791_() == Difficulty.PEACEFUL)
        {
            return null;
        }

        WaspEntity wasp = EntityTypeRegistry.WASP.get().m_20615_(level);

        if (wasp == null || !placeAtExit(level, wasp))
        {
            return null;
        }

        wasp.setEmerging(true);

        // A target that has died since it was chosen is ignored.
        if (target != null && target.m_6084_())
        {
            wasp.m_6710_(target);
        }

        level.m_7967_(wasp);
        level.m_5594_(null, f_58858_, SoundEvents.f_11696_, SoundSource.BLOCKS, 1.0F, 1.0F);
        return wasp;
    }

    /**
     * Moves the wasp to the first exit spot it fits in; returns false when none
     * is free.
     */
    private boolean placeAtExit(ServerLevel level, WaspEntity wasp)
    {
        double x = f_58858_.m_123341_() + 0.5;
        double y = f_58858_.m_123342_();
        double z = f_58858_.m_123343_() + 0.5;
        double height = wasp.m_20206_();

        List<Vec3> spots = new ArrayList<>();
        List<Direction> sides = new ArrayList<>(List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
        // The side order is reshuffled on every spawn.
        Collections.shuffle(sides, new Random(level.m_213780_().m_188505_()));

        /* Exit positions in order: directly below, beside at block height,
         * beside and below, and directly above as last resort */
        spots.add(new Vec3(x, y - height - EXIT_GAP, z));

        for (Direction side : sides)
        {
            spots.add(new Vec3(x + side.m_122429_(), y - EXIT_GAP, z + side.m_122431_()));
        }

        for (Direction side : sides)
        {
            spots.add(new Vec3(x + side.m_122429_(), y - height - EXIT_GAP, z + side.m_122431_()));
        }

        spots.add(new Vec3(x, y + 1.0 + EXIT_GAP, z));

        float yaw = level.m_213780_().m_188501_() * 360.0F;

        /* Prefer spots without any collision and without fluid */
        for (Vec3 spot : spots)
        {
            wasp.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, yaw, 0.0F);

            // The first pass needs no collision at all and no fluid in the block at the spot.
            if (level.m_45786_(wasp) && level.m_6425_(BlockPos.m_274446_(spot)).m_76178_())
            {
                return true;
            }
        }

        /* Fall back to spots that only avoid solid blocks */
        for (Vec3 spot : spots)
        {
            wasp.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, yaw, 0.0F);

            // The second pass lets the wasp overlap non-solid shapes, but fluid is still refused.
            if (!wasp.hitsSolid(wasp.m_20191_()) && level.m_6425_(BlockPos.m_274446_(spot)).m_76178_())
            {
                return true;
            }
        }

        return false;
    }

    /** Whether the given entity id is this nest's guard. */
    public boolean isGuard(UUID id)
    {
        // 'id' must not be null. A null guardId simply never matches.
        return id.equals(this.guardId);
    }

    /** The guard came back into the nest. */
    public void guardReturned()
    {
        // The level can be null before the block entity is placed.
        if (this.f_58857_ != null)
        {
            this.f_58857_.m_5594_(null, this.f_58858_, SoundEvents.f_11695_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        this.guardId = null;
        this.guardInside = true;
        this.guardRespawnTicks = 0;
        this.m_6596_();
    }

    /** The guard died while away: it comes back after one day. */
    public void guardKilled()
    {
        this.guardId = null;
        this.guardInside = false;
        // Setting guardInside to false and guardId to null starts the respawn countdown in
        // serverTick.
        this.guardRespawnTicks = GUARD_RESPAWN_TICKS;
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        tag.m_128379_("core", this.core);
        tag.m_128405_("tier", this.tier);

        if (this.corePos != null)
        {
            tag.m_128365_("corePos", NbtUtils.m_129224_(this.corePos));
        }

        tag.m_128405_("stage", this.stage);
        tag.m_128405_("growthTicks", this.growthTicks);
        tag.m_128379_("guardInside", this.guardInside);

        if (this.guardId != null)
        {
            tag.m_128362_("guardId", this.guardId);
        }

        tag.m_128405_("guardRespawnTicks", this.guardRespawnTicks);
        tag.m_128379_("hiddenInside", this.hiddenInside);
        tag.m_128405_("burnTicks", this.burnTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);

        /* Tags without a core marker keep the default state */
        if (!tag.m_128441_("core"))
        {
            return;
        }

        this.core = tag.m_128471_("core");
        this.tier = tag.m_128451_("tier");
        this.corePos = tag.m_128441_("corePos")
                ? NbtUtils.m_129239_(tag.m_128469_("corePos")) : null;
        this.stage = tag.m_128451_("stage");
        this.growthTicks = tag.m_128451_("growthTicks");
        this.guardInside = tag.m_128471_("guardInside");
        // The guard id is written only when present, so its absence reads back as null.
        this.guardId = tag.m_128403_("guardId") ? tag.m_128342_("guardId") : null;
        this.guardRespawnTicks = tag.m_128451_("guardRespawnTicks");
        this.hiddenInside = tag.m_128471_("hiddenInside");
        this.burnTicks = tag.m_128451_("burnTicks");
    }
}
