/*
 * Drives fairies through live host ticks in three scenarios: tempting, fleeing and panic; variant
 * choice from the biome at spawn; and feeding with its emote, regeneration and cooldown. Every
 * scenario uses the same host player, which the player helper moves to a fresh spot hundreds of
 * blocks from the last and gives a new stack to hold. Timing checks are written in terms of the
 * fairy's own tick constants. That lets the waits follow any change to those constants.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** The fairy is tempted by a flower, flees a player without one, panics when hit, is fed; its variant. */
class FairyTest {
    /** The host's player, in survival, standing at the spot with the stack in hand. */
    private static ServerPlayer player(double x, double z, ItemStack hand) {
        // The player is not spawned here: it is the first one in the level's player list. Each
        // call therefore moves the same player and replaces what it holds.
        ServerLevel level = EntScene.level();
        ServerPlayer player = (ServerPlayer) level.m_6907_().get(0);
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(x, 64, z);
        player.m_21008_(InteractionHand.MAIN_HAND, hand);
        return player;
    }

    @Test
    void temptedByAFlowerFleesAPlayerWithoutOnePanicsWhenHit() {
        ServerPlayer player = player(400.5, 400.5, new ItemStack(Items.f_41940_));
        FairyEntity tempted = TestHost.summon(EntityTypeRegistry.FAIRY.get(), 406.5, 66, 400.5);
        TestHost.tick(60);
        assertTrue(tempted.m_20270_(player) < 4, "tempted fairy at " + tempted.m_20270_(player));

        // The return value is dropped because the earlier variable already refers to this same
        // player. That player now stands at the second spot with an empty hand.
        player(500.5, 500.5, ItemStack.f_41583_);
        FairyEntity scared = TestHost.summon(EntityTypeRegistry.FAIRY.get(), 503.5, 66, 500.5);
        TestHost.tick(60);
        assertTrue(scared.m_20270_(player) > 6, "scared fairy at " + scared.m_20270_(player));

        player(600.5, 600.5, new ItemStack(Items.f_41940_));
        FairyEntity hit = TestHost.summon(EntityTypeRegistry.FAIRY.get(), 603.5, 66, 600.5);
        // The hit must be accepted and must start panic at once, before any tick runs.
        assertTrue(hit.m_6469_(hit.m_9236_().m_269111_().m_269075_(player), 1.0F));
        assertTrue(hit.isPanicking());
        TestHost.tick(60);
        assertTrue(hit.m_20270_(player) > 6, "panicking fairy at " + hit.m_20270_(player));
        // Subtracting the 60 ticks already run means panic must be over exactly PANIC_TICKS after
        // the hit.
        TestHost.tick(FairyEntity.PANIC_TICKS - 60);
        assertFalse(hit.isPanicking());
    }

    @Test
    void variantIsPickedFromTheBiomeAtSpawn() {
        for (String biome : new String[] {"forest", "birch_forest", "beach"}) {
            // A fresh level is built for each biome name on the host server. The expected variants
            // are forest 0, birch_forest 1 and beach 5.
            ServerLevel level = new ServerLevel(EntScene.level().m_7654_(), new ResourceLocation("minecraft", biome));
            FairyEntity fairy = new FairyEntity(EntityTypeRegistry.FAIRY.get(), level);
            fairy.m_6518_(level, level.m_6436_(fairy.m_20183_()), MobSpawnType.NATURAL, null, null);
            assertEquals(biome.equals("forest") ? 0 : biome.equals("birch_forest") ? 1 : 5, fairy.getVariant(), biome);
        }
    }

    @Test
    void fedAFlowerItEmotesThenHoldsItAndRegeneratesAndIsNotFedAgainUntilTheCooldownEnds() {
        ServerPlayer player = player(700.5, 700.5, new ItemStack(Items.f_41940_, 2));
        FairyEntity fairy = TestHost.summon(EntityTypeRegistry.FAIRY.get(), 702.5, 66, 700.5);
        // Health is dropped to 1 so that regeneration has room to show in the final health check.
        fairy.m_21153_(1.0F);
        assertEquals(InteractionResult.SUCCESS, fairy.m_6096_(player, InteractionHand.MAIN_HAND));
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(fairy.isEmoting() && fairy.isOnFeedCooldown() && fairy.getHeldFlower().m_41619_());
        // A second feeding during the cooldown returns PASS and takes nothing from the hand. This
        // shows the cooldown starts at the feeding itself, not after the emote.
        assertEquals(InteractionResult.PASS, fairy.m_6096_(player, InteractionHand.MAIN_HAND));
        assertEquals(1, player.m_21205_().m_41613_());

        TestHost.tick(FairyEntity.EMOTE_TICKS);
        assertFalse(fairy.isEmoting());
        assertTrue(fairy.isRegenerating() && fairy.getHeldFlower().m_150930_(Items.f_41940_));
        assertEquals(1, fairy.getHeldFlower().m_41613_());
        TestHost.tick(FairyEntity.REGEN_TICKS);
        assertFalse(fairy.isRegenerating());
        assertTrue(fairy.getHeldFlower().m_41619_());
        // Expected health is 1 plus REGEN_TICKS divided by REGEN_INTERVAL, capped at max health.
        // For example, with 100 and 20 it would be 1 + 5 = 6.
        assertEquals(Math.min(fairy.m_21233_(), 1.0F + FairyEntity.REGEN_TICKS / FairyEntity.REGEN_INTERVAL), fairy.m_21223_());

        assertTrue(fairy.isOnFeedCooldown());
        // The emote and regeneration ticks already run are subtracted, so the cooldown is measured
        // from the feeding.
        TestHost.tick(FairyEntity.FEED_COOLDOWN_TICKS - FairyEntity.EMOTE_TICKS - FairyEntity.REGEN_TICKS);
        assertFalse(fairy.isOnFeedCooldown());
        assertEquals(InteractionResult.SUCCESS, fairy.m_6096_(player, InteractionHand.MAIN_HAND));
    }
}
