/*
 * Implements a crown armor item that periodically grants the wearer regeneration and wears the
 * crown down, while giving no attribute bonuses. onArmorTick drives the effect from Config.Baked
 * values. The tooltip adds a coloured description line. initializeClient supplies a lazily built
 * FlowerCrownModel derived from the wearer's model, and getArmorTexture fixes the texture path.
 */
package dorlevia.legendarycreatures.items;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dorlevia.legendarycreatures.config.Config;
import dorlevia.legendarycreatures.items.render.model.FlowerCrownModel;

public class FlowerCrownItem extends ArmorItem {
     public static final int REGEN_DURATION_TICKS = 60;
     public static final int DESCRIPTION_COLOR = 0x74C166;

    public FlowerCrownItem(ArmorMaterial armorMaterial, Type type, Properties properties) {
        super(armorMaterial, type, properties);
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (!level.f_46443_) {
            // The wilt interval is the divisor, so it must be non-zero. With an interval of 100,
            // the crown acts on ticks 0, 100, 200 and so on of player.f_19797_.
            if (player.f_19797_ % Config.Baked.flowerCrownWiltInterval == 0) {
                // The three flags mark the effect as ambient, hide its particles and keep its icon
                // shown.
                player.m_7292_(
                        new MobEffectInstance(
                                MobEffects.f_19605_,
                                Math.max(REGEN_DURATION_TICKS, Config.Baked.flowerCrownWiltInterval + 10),
                                Config.Baked.flowerCrownRegenAmplifier,
                                true,
                                false,
                                true));

                stack.m_41622_(
                        1,
                        player,
                        p -> p.m_21166_(EquipmentSlot.HEAD));
            }
        }
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // An empty map means the crown adds no armor or other attribute modifiers in any slot,
        // whatever material the constructor received.
        return ImmutableMultimap.of();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // The description line comes after the lines added by super, under the key m_5524_() plus
        // ".description", coloured with DESCRIPTION_COLOR.
        tooltipComponents.add(Component.m_237115_(m_5524_() + ".description").m_130938_(style -> style.m_131148_(TextColor.m_131266_(DESCRIPTION_COLOR))));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            FlowerCrownModel<?> modelRenderer;

            @NotNull
            @Override
            public Model getGenericArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                EntityModelSet entityModels = Minecraft.m_91087_().m_167973_();
                // The model is built once per extension instance on the first call and reused
                // afterwards, though the model set is still fetched on every call.
                if (modelRenderer == null)
                    modelRenderer = new FlowerCrownModel<>(entityModels.m_171103_(FlowerCrownModel.LAYER_LOCATION));

                // Each call passes the original model's f_102808_ part to copyHead and returns
                // what copyHead gives back.
                return this.modelRenderer.copyHead(original.f_102808_);
            }
        });
   }

    @Nullable
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The same texture is returned for every stack, entity, slot and type.
        return "legendarycreatures:textures/models/armor/flower_crown.png";
    }
}
