// Stand-in for Minecraft's GameEvent: a named happening in the world that listeners (vibration sensors) can hear.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent f_157781_ = new GameEvent("shear");
}
