/*
 * Exercises the mod's wasp nest in the host's overworld around x 3000. Tests place nests with a
 * helper and add players directly to the level. They drive the server with tick calls and read
 * wasps back from a fixed box. The topics are guarding, breaking, burning by item or by fire, and
 * growth. An after-each step clears nests, fire, wasps and the player in that region, then ticks
 * once. Each test therefore starts from an empty scene, even though the host and level are shared.
 */
package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.blocks.WaspNestBlock;
import dorlevia.legendarycreatures.blocks.WaspNestBlockEntity;
import dorlevia.legendarycreatures.entities.WaspEntity;
import dorlevia.legendarycreatures.registry.BlockRegistry;

/** The wasp nest, placed in the host's world at x 3000 to 3100. */
class WaspNestTest {
    /**
     * The box reaches past every nest position used here, so wasps that fly off a little are still
     * counted.
     */
    private static final AABB AREA = new AABB(2980, 0, 2980, 3120, 200, 3120);
    private final ServerLevel level = TestHost.server().m_129783_();
    private ServerPlayer player;

    /**
     * Shared with other test classes. It adds a player straight into the level at the given spot,
     * facing yaw 0 and pitch 0.
     */
    static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_7678_(x, y, z, 0, 0);
        level.m_7967_(player);
        return player;
    }

    static List<WaspEntity> wasps(ServerLevel level, AABB area) { return level.m_45976_(WaspEntity.class, area); }

    /**
     * Flag 3 makes placement run the usual block updates, so the nest's block entity is created.
     */
    private void nest(BlockPos... positions) {
        for (BlockPos pos : positions) level.m_7731_(pos, BlockRegistry.WASP_NEST.get().m_49966_(), 3);
    }

    @AfterEach
    void clear() {
        // The scanned region covers every nest and fire position these tests use.
        for (BlockPos pos : BlockPos.m_121976_(2990, 60, 2990, 3020, 80, 3060))
            if (level.m_8055_(pos).m_60734_() instanceof WaspNestBlock || level.m_8055_(pos).m_60713_(Blocks.f_50083_))
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        wasps(level, AREA).forEach(w -> w.m_146870_());
        if (player != null) player.m_146870_();
        // One tick lets the removals take effect before the next test begins.
        TestHost.tick(1);
    }

    @Test
    void guardGoesForPlayerInRangeAndFliesHomeWhenHeLeaves() {
        // The player starts 10 blocks from the nest, and 40 ticks pass without any wasp appearing.
        BlockPos pos = new BlockPos(3000, 70, 3000);
        nest(pos);
        player = player(level, 3000.5, 64, 3010.5);
        TestHost.tick(40);
        assertTrue(wasps(level, AREA).isEmpty(), "a player 10 blocks away is out of range");

        // At 3.5 blocks the player is in range, and 21 ticks are enough for one guard to come out.
        player.m_6034_(3000.5, 64, 3003.5);
        TestHost.tick(21);
        List<WaspEntity> out = wasps(level, AREA);
        assertEquals(1, out.size(), "one guard comes out");
        WaspEntity guard = out.get(0);
        assertTrue(guard.isBound());
        assertSame(player, guard.m_5448_());
        // The block entity records the guard by its UUID.
        WaspNestBlockEntity be = (WaspNestBlockEntity) level.m_7702_(pos);
        assertTrue(be.isGuard(guard.m_20148_()));

        // Sixty blocks away, the guard is given up to 400 ticks to return. The loop ends as soon
        // as the guard is removed.
        player.m_6034_(3000.5, 64, 3060.5);
        for (int i = 0; i < 400 && !guard.m_213877_(); i++) TestHost.tick(1);
        assertTrue(guard.m_213877_(), "the guard flew back in, " + guard);
        assertFalse(be.isGuard(guard.m_20148_()));

        // The count is 1 again because the first guard was removed when it went back in.
        player.m_6034_(3000.5, 64, 3004.5);
        TestHost.tick(21);
        assertEquals(1, wasps(level, AREA).size(), "the guard that went home comes out again");
    }

    @Test
    void brokenNestReleasesItsWasps() {
        BlockPos pos = new BlockPos(3010, 70, 3000);
        nest(pos);
        player = player(level, 3010.5, 64, 3003.5);
        assertTrue(player.f_8941_.m_9280_(pos));
        assertTrue(level.m_8055_(pos).m_60795_());
        assertNull(level.m_7702_(pos));
        List<WaspEntity> out = wasps(level, AREA);
        assertEquals(2, out.size(), "the guard and the hidden wasp");
        for (WaspEntity wasp : out) {
            assertSame(player, wasp.m_5448_());
            assertFalse(wasp.isBound());
            assertTrue(level.m_45786_(wasp), "placed in the open: " + wasp);
        }
    }

    @Test
    void flintAndSteelWearsAndBurnsTheLinkedPiecesDownAFireChargeIsUsedUp() {
        // Pieces a and b touch, c is 3 blocks from a, and far is 8 blocks from a. Only a, b and c
        // count as linked, so 3 pieces with 2 wasps each gives 6.
        BlockPos a = new BlockPos(3000, 70, 3015), b = a.m_7918_(1, 0, 0), c = a.m_7918_(3, 0, 0), far = a.m_7918_(8, 0, 0);
        nest(a, b, c, far);
        player = player(level, 3000.5, 64, 3030.5);
        ItemStack flint = new ItemStack(Items.f_42409_);
        use(flint, a);
        assertEquals(1, flint.m_41773_(), "flint and steel loses one use");
        assertSame(flint, player.m_21120_(InteractionHand.MAIN_HAND));
        assertEquals(1, flint.m_41613_(), "and stays in the hand");
        assertEquals(6, wasps(level, AREA).size(), "two wasps from each linked piece");
        // Sixty ticks let the lit pieces burn away.
        TestHost.tick(60);
        assertTrue(level.m_8055_(a).m_60795_() && level.m_8055_(b).m_60795_() && level.m_8055_(c).m_60795_());
        assertTrue(level.m_8055_(far).m_60734_() instanceof WaspNestBlock, "a piece 8 blocks away is not linked");

        // There are three charges, and one use in survival leaves 2. After switching to creative,
        // the same use leaves the count at 2.
        ItemStack charges = new ItemStack(Items.f_42613_, 3);
        use(charges, far);
        assertEquals(2, charges.m_41613_(), "a fire charge is used up");
        player.m_143403_(GameType.CREATIVE);
        use(charges, far);
        assertEquals(2, charges.m_41613_(), "a creative player keeps the charge");
    }

    /**
     * Puts the stack in the main hand and uses it on the top face of the block.
     */
    private void use(ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.f_82478_, Direction.UP, pos, false));
    }

    @Test
    void fireBesideANestSetsTheLinkedPiecesAlight() {
        // Two touching pieces, with the fire block set on the west side of a.
        BlockPos a = new BlockPos(3000, 70, 3030), b = a.m_7918_(0, 0, 1);
        nest(a, b);
        level.m_7731_(a.m_7918_(-1, 0, 0), Blocks.f_50083_.m_49966_(), 3);
        // Fire spreads at random times, so the loop waits up to 3000 ticks for 2 wasps from each
        // of the 2 pieces.
        for (int i = 0; i < 3000 && wasps(level, AREA).size() < 4; i++) TestHost.tick(1);
        assertEquals(4, wasps(level, AREA).size(), "the fire caught the nest and both pieces let out their wasps");
        TestHost.tick(60);
        assertFalse(level.m_8055_(a).m_60734_() instanceof WaspNestBlock);
        assertFalse(level.m_8055_(b).m_60734_() instanceof WaspNestBlock);
    }

    @Test
    void coreNestGrowsARingOfMembers() {
        // One tick runs first, so the block entity has ticked before its saved state is edited.
        BlockPos core = new BlockPos(3000, 70, 3050);
        nest(core);
        WaspNestBlockEntity be = (WaspNestBlockEntity) level.m_7702_(core);
        TestHost.tick(1);
        CompoundTag saved = be.m_187480_();
        // Setting the growth counter to 2 in the saved tag and loading it back skips the long
        // wait. The next 2 ticks then grow a member on each of the 6 faces.
        saved.m_128405_("growthTicks", 2);
        be.m_142466_(saved);
        TestHost.tick(2);
        for (Direction d : Direction.values()) {
            BlockPos member = core.m_121945_(d);
            assertTrue(level.m_8055_(member).m_60734_() instanceof WaspNestBlock, "grown at " + d);
            assertNotNull(level.m_7702_(member));
        }
        // After that single growth the stage reads 1.
        assertEquals(1, be.m_187480_().m_128451_("stage"));
    }
}
