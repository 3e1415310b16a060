// Stand-in for Forge's VanillaGameEvent: a game event happening in a level, posted on the Forge bus before listeners hear it.
package net.minecraftforge.event;

import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class VanillaGameEvent extends Event {
    private final GameEvent event;
    private final Vec3 position;

    public VanillaGameEvent(GameEvent event, Vec3 position) {
        this.event = event;
        this.position = position;
    }

    public GameEvent getVanillaEvent() { return event; }
    public Vec3 getEventPosition() { return position; }
}
