/*
 * Plays a non-looping sound for a BroodEntity. While it plays, it keeps re-copying the values
 * returned by the mob's m_20185_, m_20186_ and m_20189_. It stops itself once the mob fails its
 * checks or stops showing its warning.
 */
package dorlevia.legendarycreatures.sounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dorlevia.legendarycreatures.entities.BroodEntity;

@OnlyIn(Dist.CLIENT)
public class BroodWarnSound extends AbstractTickableSoundInstance {

    private final BroodEntity mob;

    public BroodWarnSound(SoundEvent soundEvent, BroodEntity mob, float volume, float pitch) {
        super(soundEvent, SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.mob = mob;
        // Never loops, so the sound ends either on its own or through the stop check in m_7788_.
        this.f_119578_ = false;
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119575_ = mob.m_20185_();
        this.f_119576_ = mob.m_20186_();
        this.f_119577_ = mob.m_20189_();
    }

    @Override
    public void m_7788_() {
        // If any condition holds, the sound stops instead of updating, so a warning cut short also
        // cuts the sound off.
        if (!mob.m_6084_() || mob.m_213877_() || !mob.isShowingWarning()) {
            this.m_119609_();
        } else {
            this.f_119575_ = mob.m_20185_();
            this.f_119576_ = mob.m_20186_();
            this.f_119577_ = mob.m_20189_();
        }
    }
}
