/*
 * Plays sounds through FairySounds and SkunkSounds on the client copy of a fairy and checks the
 * client sound manager. A following sound must track the fairy's x after it moves, and a second
 * tracked sound must stop the first. stopTracked must stop the tracked sound, and the fairy's
 * death must stop the following sound and the loop. Every check reads the last entry of the
 * manager's played list, so each play is read right after it is made.
 */
package dorlevia.legendarycreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;

import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.FairySounds;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

/** Client sounds follow their entity and stop when it dies or their condition ends. */
class SoundTest {
    @BeforeAll
    static void boot() {
        ClientWorld.level();
    }

    private static SoundManager sounds() { return Minecraft.m_91087_().m_91106_(); }

    private static SoundInstance last() {
        // The most recent entry in the manager's played list; it throws if nothing has been
        // played.
        List<SoundInstance> played = sounds().played();
        return played.get(played.size() - 1);
    }

    @Test
    void followingSoundsMoveWithTheEntityAndStopWhenItDies() {
        FairyEntity fairy = ClientWorld.add(EntityTypeRegistry.FAIRY.get(), 30.5, 66, 30.5);
        FairyEntity copy = ClientWorld.copyOf(fairy);
        // The tests only need some registered event to play; this one is used for every call.
        SoundEvent chirp = SoundRegistry.HOUND_ROOT_ATTACK.get();
        FairySounds.playFollowing(chirp, copy, 1, 1);
        SoundInstance following = last();
        // Moving the server entity and ticking once must carry the sound's x to the new position.
        fairy.m_6034_(33.5, 67, 30.5);
        TestHost.tick(1);
        assertTrue(sounds().m_120403_(following));
        assertEquals(fairy.m_20185_(), following.m_7772_(), 1e-9);
        assertTrue(following.m_7772_() > 33);

        // A tracked sound replaces the entity's earlier one and is stopped on demand.
        SkunkSounds.playFollowingTracked(chirp, copy, 1, 1);
        SoundInstance first = last();
        SkunkSounds.playFollowingTracked(chirp, copy, 1, 1);
        assertFalse(sounds().m_120403_(first));
        SoundInstance second = last();
        SkunkSounds.playFollowingLoop(chirp, copy, 1, 1);
        SoundInstance loop = last();
        // The sound from playFollowingLoop must answer true to m_7775_.
        assertTrue(loop.m_7775_());
        // stopTracked must stop the second tracked sound; the loop is only checked to stop after
        // the fairy dies.
        SkunkSounds.stopTracked(copy);
        assertFalse(sounds().m_120403_(second));

        // Calling m_21153_ with 0 and ticking once must stop both the following sound and the
        // loop.
        fairy.m_21153_(0);
        TestHost.tick(1);
        assertFalse(sounds().m_120403_(following));
        assertFalse(sounds().m_120403_(loop));
    }
}
