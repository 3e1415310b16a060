// Stand-in for GeckoLib's GeoEntity: an animatable Entity, whose controllers live in the manager for its id. A trigger
// on the server is sent to the entity's client copy (found by the server entity's id), where the controllers run.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** Triggers animName on this entity's controller of that name. */
    default void triggerAnim(String controllerName, String animName) {
        Entity entity = (Entity) this;
        if (entity.m_9236_().f_46443_) {
            getAnimatableInstanceCache().getManagerForId(entity.m_19879_()).tryTriggerAnimation(controllerName, animName);
            return;
        }
        int id = entity.m_19879_();
        Minecraft.send(level -> {
            if (level.copyOf(id) instanceof GeoEntity copy) copy.triggerAnim(controllerName, animName);
        });
    }
}
