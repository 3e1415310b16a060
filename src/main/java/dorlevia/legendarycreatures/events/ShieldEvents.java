/*
 * Relays shield blocks from the Forge event bus to EntShieldItem, passing the blocking entity to
 * burnAway whenever EntShieldItem.isBurningHit accepts the damage source.
 */
package dorlevia.legendarycreatures.events;

import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import dorlevia.legendarycreatures.LegendaryCreatures;
import dorlevia.legendarycreatures.items.EntShieldItem;

/** A burning hit blocked with the ent shield burns the shield away. */
@Mod.EventBusSubscriber(modid = LegendaryCreatures.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShieldEvents {

    @SubscribeEvent
    public static void onShieldBlock(ShieldBlockEvent event) {
        // Only the damage source is tested here, and the event is not cancelled or changed, so the
        // block itself still goes through.
        if (EntShieldItem.isBurningHit(event.getDamageSource())) EntShieldItem.burnAway(event.getEntity());
    }
}
