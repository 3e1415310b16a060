/*
 * Plays FollowingSound instances for an entity in three ways: tracked, looping and plain one-shot.
 * In the tracked way, at most one sound per entity is remembered so it can be replaced or stopped.
 * Only the tracked path touches TRACKED.
 */
package dorlevia.legendarycreatures.sounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;

public class SkunkSounds {

    /**
     * Weak keys let an entity's entry vanish once nothing else references the entity.
     */
    private static final Map<Entity, FollowingSound> TRACKED = new WeakHashMap<>();

    public static void playFollowingTracked(SoundEvent soundEvent, Entity entity, float volume, float pitch) {
        // Stopping first means a repeat call replaces the old sound instead of overlapping it.
        stopTracked(entity);
        FollowingSound sound = new FollowingSound(soundEvent, entity, volume, pitch);
        TRACKED.put(entity, sound);
        Minecraft.m_91087_().m_91106_().m_120367_(sound);
    }

    public static void stopTracked(Entity entity) {
        // Does nothing if the entity has no tracked sound.
        FollowingSound sound = TRACKED.remove(entity);
        if (sound != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
        }
    }

    /**
     * Not tracked, so stopTracked cannot end it; it stops only through FollowingSound's own check.
     */
    public static void playFollowingLoop(SoundEvent soundEvent, Entity entity, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new FollowingSound(soundEvent, entity, volume, pitch, true));
    }

    public static void playFollowing(SoundEvent soundEvent, Entity entity, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new FollowingSound(soundEvent, entity, volume, pitch));
    }
}
