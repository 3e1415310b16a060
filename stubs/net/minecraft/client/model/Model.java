// Stand-in for Minecraft's Model: a model drawn from its parts (the host renders no armor, so it only holds them).
package net.minecraft.client.model;

public abstract class Model {
}
