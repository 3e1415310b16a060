/*
 * Starts a BroodWarnSound for the given brood through the Minecraft client instance, passing
 * volume and pitch straight through.
 */
package dorlevia.legendarycreatures.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;

import dorlevia.legendarycreatures.entities.BroodEntity;

public class BroodSounds {

    public static void playWarn(SoundEvent soundEvent, BroodEntity mob, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new BroodWarnSound(soundEvent, mob, volume, pitch));
    }
}
