// Stand-in for Minecraft's Abilities: what the player's game mode lets him do.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
