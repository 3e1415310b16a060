/*
 * Puts a rooster and its chicks in the farm scene. The first test checks the rooster's response to
 * a nearby player: it warns, grows angry, pecks while the chicks panic, and then calms and
 * regathers its chicks once the player leaves. The second test covers the rooster's interactions
 * and the crow at daybreak: seeds calm it, shears pluck feathers from rooster and chick, and the
 * held item grows a chick into an adult. Each test uses its own x, and FarmScene.clear removes the
 * scene afterwards. The crow check changes the shared level's time and puts it back in a finally
 * block.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.api.ModDamageTypes;
import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;

/** The rooster's brood; it warns then pecks, is calmed with seeds, sheared for feathers; a chick grows; it crows at daybreak. */
class RoosterTest {
    @AfterEach
    void clear() {
        // The rooster, its chicks and the scene player are removed here, so each test starts with
        // no birds left over.
        FarmScene.clear();
    }

    @Test
    void warnsThenPecksWhileItsChicksPanicAndLetsGoOfAPlayerWhoLeaves() {
        ServerPlayer player = FarmScene.player(-1700.5, 64, 4.5);
        RoosterEntity rooster = TestHost.summon(EntityTypeRegistry.ROOSTER.get(), -1700.5, 64, 0.5);
        List<BroodEntity> chicks = FarmScene.brood(rooster);
        assertTrue(chicks.size() >= BroodEntity.MIN_BROOD && chicks.size() <= BroodEntity.MAX_BROOD, "brood of " + chicks.size());
        // Chicks have BABY_HEALTH as their max health and are narrower than the rooster.
        assertTrue(chicks.get(0).m_21233_() == RoosterEntity.BABY_HEALTH && chicks.get(0).m_20205_() < rooster.m_20205_());

        FarmScene.tickUntil(rooster::isWarning, 10, "warning");
        // Anger must follow the warning within the configured warning ticks plus 2.
        FarmScene.tickUntil(rooster::isAngry, Config.Baked.roosterWarnTicks + 2, "anger");
        FarmScene.tickUntil(() -> player.getLastDamageSource() != null, 60, "peck");
        assertTrue(player.getLastDamageSource().is(ModDamageTypes.ROOSTER_PECK) && rooster.isPecking());
        // 20 - 6 leaves the player at 14, which fixes one peck at 6 health.
        assertEquals(20 - 6, player.m_21223_(), 1.0E-4);
        assertTrue(chicks.get(0).isPanicking());

        // Moving the player 50 blocks away must end the anger within 4 ticks, and the chicks'
        // panic within 4 ticks after that.
        player.m_6034_(-1750.5, 64, 0.5);
        FarmScene.tickUntil(() -> !rooster.isAngry(), 4, "calm");
        FarmScene.tickUntil(() -> !chicks.get(0).isPanicking(), 4, "chicks calm");
        // A chick strayed away follows its parent back.
        BroodEntity chick = chicks.get(0);
        // The chick is placed 8 blocks east of its parent and must come back within 4 blocks in
        // 100 ticks.
        chick.m_6034_(rooster.m_20185_() + 8, 64, rooster.m_20189_());
        FarmScene.tickUntil(() -> chick.m_20270_(rooster) < 4, 100, "chick back by its parent");
    }

    @Test
    void seedsCalmItShearsPluckFeathersAChickGrowsAndItCrowsAtDaybreak() {
        ServerPlayer player = FarmScene.player(-1800.5, 64, 3.5);
        // Two seeds are held so that calming uses one and a stack is left for the shears step to
        // replace.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42404_, 2));
        RoosterEntity rooster = TestHost.summon(EntityTypeRegistry.ROOSTER.get(), -1800.5, 64, 0.5);
        BroodEntity chick = FarmScene.brood(rooster).get(0);
        // Seeds in hand: no threat.
        TestHost.tick(10);
        // Ten ticks with seeds in hand bring no warning, even though the player stands 3 blocks
        // away.
        assertFalse(rooster.isWarning());
        assertEquals(InteractionResult.SUCCESS, rooster.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(rooster.isNeutral());

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42574_));
        assertEquals(InteractionResult.SUCCESS, rooster.m_6096_(player, InteractionHand.MAIN_HAND));
        // The chick can be sheared too, so the drops below come from both birds.
        assertEquals(InteractionResult.SUCCESS, chick.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(rooster.isSheared() && chick.isSheared());
        int feathers = 0;
        // Every item entity within 4 blocks must be a feather, and together the rooster and chick
        // give 3 to 5.
        for (ItemEntity drop : FarmScene.level().m_45976_(ItemEntity.class, rooster.m_20191_().m_82400_(4))) {
            assertTrue(drop.m_32055_().m_150930_(Items.f_42402_));
            feathers += drop.m_32055_().m_41613_();
        }
        assertTrue(feathers >= 3 && feathers <= 5, feathers + " feathers");

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_271471_));
        // The whole held stack is used up and the chick starts growing.
        assertEquals(InteractionResult.SUCCESS, chick.m_6096_(player, InteractionHand.MAIN_HAND));
        assertTrue(chick.isGrowing() && player.m_21205_().m_41619_());
        // TRANSFORM_TICKS + 1 lets the growth finish. The chick must then have adult health and
        // the rooster's width.
        TestHost.tick(RoosterEntity.TRANSFORM_TICKS + 1);
        assertFalse(chick.isYoung() || chick.isGrowing());
        assertEquals(RoosterEntity.ADULT_HEALTH, chick.m_21223_());
        assertEquals(rooster.m_20205_(), chick.m_20205_());

        long time = FarmScene.level().m_8044_();
        try {
            // First it is set to night, just past the hostile day end, and no crow may play within
            // 2 ticks. Then it is set to just after the day start, and a crow must follow within
            // CROW_MAX_DELAY + 2 ticks.
            FarmScene.run("/time set " + (Config.Baked.hostileDayEnd + 100));
            TestHost.tick(2);
            assertFalse(FarmScene.played(SoundRegistry.ROOSTER_CROW.get(), rooster));
            FarmScene.run("/time set " + (Config.Baked.hostileDayStart + 100));
            FarmScene.tickUntil(() -> FarmScene.played(SoundRegistry.ROOSTER_CROW.get(), rooster), RoosterEntity.CROW_MAX_DELAY + 2, "crow");
        } finally {
            // The level is shared with the other scenes, so its original time is put back even
            // when an assertion fails.
            FarmScene.run("/time set " + time);
        }
    }
}
