/*
 * Starts a StoppableSound on the given hound and hands it a predicate that is true once the
 * hound's attack animation is anything other than HoundEntity.ROOT_ATTACK.
 */
package dorlevia.legendarycreatures.sounds;

import net.minecraft.client.Minecraft;

import dorlevia.legendarycreatures.entities.AnimatedCreatureEntity;
import dorlevia.legendarycreatures.entities.HoundEntity;
import dorlevia.legendarycreatures.registry.SoundRegistry;

public class HoundRootAttackSound {

    public static void startPlaying(AnimatedCreatureEntity houndEntity) {
        Minecraft.m_91087_().m_91106_().m_120367_(new StoppableSound(SoundRegistry.HOUND_ROOT_ATTACK.get(), houndEntity, mob -> mob.getAttackAnimation() != HoundEntity.ROOT_ATTACK));
    }
}
