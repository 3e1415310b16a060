/*
 * Client-only tickable sound that plays in the hostile category at the mob's position and moves
 * with the mob each tick. It ends on the first tick the mob is no longer alive, has been removed,
 * or satisfies the stop predicate given at construction.
 */
package dorlevia.legendarycreatures.sounds;

import java.util.function.Predicate;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import dorlevia.legendarycreatures.entities.AnimatedCreatureEntity;

/**
 * Client-only sound that follows the mob like FollowingSound and also ends on the first tick its stop predicate holds
 * for the mob.
 */
@OnlyIn(Dist.CLIENT)
public class StoppableSound extends AbstractTickableSoundInstance {

    private final AnimatedCreatureEntity mob;
    private final Predicate<AnimatedCreatureEntity> stopWhen;

    public StoppableSound(SoundEvent soundEvent, AnimatedCreatureEntity mob, Predicate<AnimatedCreatureEntity> stopWhen) {
        // A fresh random source is passed to the base class, so each instance gets its own.
        super(soundEvent, SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.mob = mob;
        this.stopWhen = stopWhen;
        // The start position is set here so the sound begins at the mob before its first tick
        // runs.
        this.f_119575_ = mob.m_20185_();
        this.f_119576_ = mob.m_20186_();
        this.f_119577_ = mob.m_20189_();
    }

    @Override
    public void m_7788_() {
        // The predicate is tested last, so short-circuiting means it only ever sees a mob that is
        // still alive and not removed.
        if (!mob.m_6084_() || mob.m_213877_() || stopWhen.test(mob)) {
            this.m_119609_();
        } else {
            this.f_119575_ = mob.m_20185_();
            this.f_119576_ = mob.m_20186_();
            this.f_119577_ = mob.m_20189_();
        }
    }
}
