// Stand-in for Minecraft's SoundManager: plays, ticks and stops sound instances, keeping a record of the last 1024 played.
// No audio is shipped, so no sound has a length: a tickable sound plays until it stops itself or is stopped, a plain
// one for the tick it was played in.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance t && t.m_7801_()) return;
        playing.add(sound);
        played.add(sound);
        if (played.size() > 1024) played.remove(0);
    }

    public void m_120399_(SoundInstance sound) { playing.remove(sound); }

    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }

    public List<SoundInstance> played() { return played; }

    public void m_120389_() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance t) t.m_7788_();
            if (!(sound instanceof TickableSoundInstance t) || t.m_7801_()) playing.remove(sound);
        }
    }
}
