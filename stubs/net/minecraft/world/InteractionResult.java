// Stand-in for Minecraft's InteractionResult: what came of using or interacting.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
