// Stand-in for GeckoLib's AnimatableInstanceCache: one AnimatableManager per instance id, made on first use
// (after the animatable's constructor, so its registerControllers sees its fields set).
package software.bernie.geckolib.core.animatable.instance;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Long2ObjectMap<AnimatableManager> managers = new Long2ObjectOpenHashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    public AnimatableManager getManagerForId(long id) {
        return managers.computeIfAbsent(id, k -> new AnimatableManager(animatable));
    }
}
