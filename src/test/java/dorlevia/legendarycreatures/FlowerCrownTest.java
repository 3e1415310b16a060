/*
 * Runs the mod's flower crown on the shared test host. One test puts a crown on a player's head
 * and ticks the server. It checks that the crown gives regeneration, wears by one point per wilt
 * interval, and empties the head slot when it is used up. The other test checks the crown's
 * tooltip lines and that its armour model copies the wearer's head pose.
 */
package dorlevia.legendarycreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.items.FlowerCrownItem;
import dorlevia.legendarycreatures.items.render.model.FlowerCrownModel;
import dorlevia.legendarycreatures.registry.ItemRegistry;

/** The flower crown worn by a player at x 3400. */
class FlowerCrownTest {
    @Test
    void wornCrownRegeneratesEachIntervalAndWearsOut() {
        ServerLevel level = TestHost.server().m_129783_();
        ServerPlayer player = WaspNestTest.player(level, 3400.5, 64, 3000.5);
        ItemStack crown = new ItemStack(ItemRegistry.FLOWER_CROWN.get());
        player.m_8061_(EquipmentSlot.HEAD, crown);
        // The wilt interval is a static config value shared by every test on the same host, so it
        // is saved here and restored in the finally block.
        int interval = Config.Baked.flowerCrownWiltInterval;
        try {
            TestHost.tick(interval);
            assertTrue(player.m_21023_(MobEffects.f_19605_), "regeneration");
            assertEquals(1, crown.m_41773_(), "one point of wear per interval");

            Config.Baked.flowerCrownWiltInterval = 1;
            // The crown already has 1 point of wear, and an interval of 1 adds one point per tick.
            // After max minus 2 ticks it is one point short of its durability. For a durability of
            // 50, the crown holds 1 + 48 = 49 wear, and the next tick brings it to 50.
            TestHost.tick(crown.m_41720_().m_41462_() - 2);
            assertFalse(crown.m_41619_());
            TestHost.tick(1);
            assertTrue(crown.m_41619_(), "worn out after its durability's intervals");
            // The head slot itself reads empty, so the used-up crown is no longer worn.
            assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        } finally {
            Config.Baked.flowerCrownWiltInterval = interval;
            player.m_146870_();
        }
    }

    @Test
    void tooltipAndModelOnTheHead() {
        // The host is booted only so that the registries the item needs are filled.
        TestHost.server();
        ItemStack crown = new ItemStack(ItemRegistry.FLOWER_CROWN.get());
        // The tooltip is built with no level. Two lines are expected, and the second is the
        // description, checked by its key text and by its colour.
        List<Component> lines = crown.m_41651_(null, TooltipFlag.f_256752_);
        assertEquals(2, lines.size());
        assertEquals("item.legendarycreatures.flower_crown.description", lines.get(1).getString());
        assertEquals(FlowerCrownItem.DESCRIPTION_COLOR, ((net.minecraft.network.chat.MutableComponent) lines.get(1)).getStyle().color().value());

        // A plain humanoid model with two head pose values set. The crown model must carry the
        // same 0.7 and -2, which shows it takes its pose from the wearer's head.
        HumanoidModel<?> wearer = new HumanoidModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0), 64, 64).m_171564_());
        wearer.f_102808_.f_104204_ = 0.7F;
        wearer.f_102808_.f_104201_ = -2;
        Object model = IClientItemExtensions.of(crown).getGenericArmorModel(null, crown, EquipmentSlot.HEAD, wearer);
        FlowerCrownModel<?> crownModel = assertInstanceOf(FlowerCrownModel.class, model);
        assertEquals(0.7F, crownModel.f_102808_.f_104204_);
        assertEquals(-2, crownModel.f_102808_.f_104201_);
        // The crown's part must have geometry, so the model would actually draw something.
        assertFalse(crownModel.f_102808_.m_171324_("crown").cubes().isEmpty());
    }
}
