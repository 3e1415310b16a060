// Stand-in for Minecraft's AbstractSoundInstance: a sound event played with its volume, pitch, position and looping.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Volume and pitch come back here as the raw fields, where Minecraft's AbstractSoundInstance
 * scales them by the volume and pitch of the sound it resolved.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119571_;
    protected final SoundSource f_119572_;
    protected final RandomSource f_235065_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.f_119571_ = sound.getLocation();
        this.f_119572_ = source;
        this.f_235065_ = random;
    }

    @Override public ResourceLocation m_7904_() { return f_119571_; }
    @Override public SoundSource m_8070_() { return f_119572_; }
    @Override public boolean m_7775_() { return f_119578_; }
    @Override public float m_7769_() { return f_119573_; }
    @Override public float m_7783_() { return f_119574_; }
    @Override public double m_7772_() { return f_119575_; }
    @Override public double m_7780_() { return f_119576_; }
    @Override public double m_7778_() { return f_119577_; }
}
