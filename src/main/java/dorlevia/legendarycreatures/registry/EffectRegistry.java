package dorlevia.legendarycreatures.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's mob effects, each "legendarycreatures:<name>". ROOT holds its bearer in place while it
 * lasts: every tick it drops the horizontal motion and any upward push, so it can neither walk nor
 * jump (a root trap puts it on the players it catches).
 */
public class EffectRegistry {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "legendarycreatures");

    public static final RegistryObject<MobEffect> ROOT = MOB_EFFECTS.register("root", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x6B4A2B) {
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            return true;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            entity.m_20334_(0, Math.min(0, entity.m_20184_().f_82480_), 0);
        }
    });

    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
