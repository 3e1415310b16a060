// Stand-in for Minecraft's Pose: the entity poses that size it (the host's entities stand).
package net.minecraft.world.entity;

public enum Pose { STANDING }
