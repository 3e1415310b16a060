// Stand-in for Minecraft's SoundSource: the category (volume slider) a sound plays under.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, NEUTRAL, BLOCKS, PLAYERS, AMBIENT
}
