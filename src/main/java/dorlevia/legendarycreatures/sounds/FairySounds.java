/*
 * Starts a non-looping FollowingSound tied to the given entity through the Minecraft client
 * instance.
 */
package dorlevia.legendarycreatures.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;

public class FairySounds {

    public static void playFollowing(SoundEvent soundEvent, Entity entity, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new FollowingSound(soundEvent, entity, volume, pitch));
    }
}
