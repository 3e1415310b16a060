/*
 * Ties a sound to one entity. The constructor copies the values returned by the entity's m_20185_,
 * m_20186_ and m_20189_. Each m_7788_ call then either refreshes those values or, once m_6084_ is
 * false or m_213877_ is true, stops the sound. Whether the sound loops is fixed at construction.
 */
package dorlevia.legendarycreatures.sounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FollowingSound extends AbstractTickableSoundInstance {

    private final Entity entity;

    public FollowingSound(SoundEvent soundEvent, Entity entity, float volume, float pitch) {
        // Defaults looping to false.
        this(soundEvent, entity, volume, pitch, false);
    }

    public FollowingSound(SoundEvent soundEvent, Entity entity, float volume, float pitch, boolean looping) {
        super(soundEvent, SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.entity = entity;
        this.f_119578_ = looping;
        this.f_119579_ = 0;
        this.f_119573_ = volume;
        this.f_119574_ = pitch;
        this.f_119575_ = entity.m_20185_();
        this.f_119576_ = entity.m_20186_();
        this.f_119577_ = entity.m_20189_();
    }

    @Override
    public void m_7788_() {
        // There is no warning condition here, unlike BroodWarnSound, so a looping instance ends
        // only through this check or an outside stop.
        if (!entity.m_6084_() || entity.m_213877_()) {
            this.m_119609_();
        } else {
            this.f_119575_ = entity.m_20185_();
            this.f_119576_ = entity.m_20186_();
            this.f_119577_ = entity.m_20189_();
        }
    }
}
