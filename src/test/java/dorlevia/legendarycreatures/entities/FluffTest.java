/*
 * Puts a fluff and its brood in the farm scene and checks how it reacts to a nearby player, then
 * how it responds to wheat and shears. The attack runs in order: warning, anger, the brood
 * panicking, a charged shock, and then bolts that reach the client as particles. Each test places
 * its own player and fluff at its own x, and FarmScene.clear removes them afterwards. Most waits
 * go through FarmScene.tickUntil, bounded by the configured duration plus a little slack.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import dorlevia.legendarycreatures.api.ModDamageTypes;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.particles.LightningBoltParticle;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.TestHost;

/** The fluff's brood; it warns, then storms with a shock around it and bolts; wheat calms it; shears give wool. */
class FluffTest {
    @AfterEach
    void clear() {
        // Without this, fluffs and players left by one test would still be standing when the next
        // test starts.
        FarmScene.clear();
    }

    @Test
    void warnsThenShocksAroundItAndBoltsItsTargetAndRefusesWheatWhileAngry() {
        ServerPlayer player = FarmScene.player(-1500.5, 64, 3.5);
        FluffEntity fluff = TestHost.summon(EntityTypeRegistry.FLUFF.get(), -1500.5, 64, 0.5);
        List<BroodEntity> brood = FarmScene.brood(fluff);
        // Summoning brings the brood along, and its size must fall in BroodEntity's MIN_BROOD to
        // MAX_BROOD range.
        assertTrue(brood.size() >= BroodEntity.MIN_BROOD && brood.size() <= BroodEntity.MAX_BROOD, "brood of " + brood.size());

        FarmScene.tickUntil(fluff::isWarning, 10, "warning");
        assertTrue(fluff.isShowingWarning() && !fluff.isAngry());
        // Anger must begin within the configured warning time plus 2 ticks of slack.
        FarmScene.tickUntil(fluff::isAngry, Config.Baked.fluffWarnTicks + 2, "anger");
        assertEquals(player, fluff.m_5448_());
        FarmScene.tickUntil(() -> brood.get(0).isPanicking(), 4, "brood panic");

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42405_));
        // While angry, the fluff refuses wheat with PASS, and the single wheat in hand is not used
        // up.
        assertEquals(InteractionResult.PASS, fluff.m_6096_(player, InteractionHand.MAIN_HAND));
        assertEquals(1, player.m_21205_().m_41613_());

        FarmScene.tickUntil(() -> fluff.getAction() == FluffEntity.ACTION_CHARGE, 6, "charge");
        // The shock lands within the charge time plus 2 ticks. Health is then expected to be 20
        // minus the configured shock damage.
        FarmScene.tickUntil(() -> player.getLastDamageSource() != null, Config.Baked.fluffShockChargeTicks + 2, "shock");
        assertTrue(player.getLastDamageSource().is(ModDamageTypes.FLUFF_SHOCK));
        assertEquals(20 - Config.Baked.fluffShockDamage, player.m_21223_(), 1.0E-4);
        // The babies are still at full health, so the shock around the fluff spares its own brood.
        for (BroodEntity baby : brood) assertEquals(baby.m_21233_(), baby.m_21223_());
        // The same last-damage field is polled again until it reports the bolt type.
        FarmScene.tickUntil(() -> player.getLastDamageSource().is(ModDamageTypes.FLUFF_BOLT), 20, "bolt");
        // The bolts reach the client as lightning particles.
        assertTrue(Minecraft.m_91087_().f_91061_.particles().stream().anyMatch(LightningBoltParticle.class::isInstance));
    }

    @Test
    void wheatCalmsItAndShearsGiveWool() {
        ServerPlayer player = FarmScene.player(-1600.5, 64, 20.5);
        FluffEntity fluff = TestHost.summon(EntityTypeRegistry.FLUFF.get(), -1600.5, 64, 0.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42574_));
        // Not neutral: shears do nothing.
        assertEquals(InteractionResult.PASS, fluff.m_6096_(player, InteractionHand.MAIN_HAND));

        // Two wheat are held so that one remains: success makes the fluff neutral and uses up
        // exactly one.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42405_, 2));
        assertEquals(InteractionResult.SUCCESS, fluff.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(fluff.isNeutral());
        assertEquals(1, player.m_21205_().m_41613_());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42574_));
        assertEquals(InteractionResult.SUCCESS, fluff.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(fluff.isSheared());
        assertEquals(1, player.m_21205_().m_41773_());
        List<ItemEntity> drops = FarmScene.level().m_45976_(ItemEntity.class, fluff.m_20191_().m_82400_(2));
        // Exactly one item entity lies within 2 blocks: the wool, dropped as a single stack of 2
        // to 4.
        assertEquals(1, drops.size());
        ItemStack wool = drops.get(0).m_32055_();
        assertTrue(wool.m_150930_(Items.f_41870_) && wool.m_41613_() >= 2 && wool.m_41613_() <= 4, wool.toString());
        // A fluff that has already been sheared refuses the shears with PASS.
        assertEquals(InteractionResult.PASS, fluff.m_6096_(player, InteractionHand.MAIN_HAND));
    }
}
