// Stand-in for GeckoLib's AnimatableManager: the controllers one instance registered, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar());
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    /** Triggers animName on the named controller; false when there is no such controller or trigger. */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<?> controller = controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animName);
    }

    public final class ControllerRegistrar {
        public void add(AnimationController<?> controller) {
            controllers.put(controller.getName(), controller);
        }
    }
}
