// Stand-in for GeckoLib's GeoModel: where an animatable's geometry, texture and animations are, its baked model (one
// per geo file, shared), running its animation controllers (the client tick) and posing its bones (each frame).
package software.bernie.geckolib.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> implements CoreGeoModel<T> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new ConcurrentHashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    @Override
    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    public BakedGeoModel getBakedModel(ResourceLocation location) { return BAKED.computeIfAbsent(location, BakedGeoModel::load); }

    // Runs each controller of the animatable's instance with the tick as its time.
    @SuppressWarnings("unchecked")
    public void runControllers(T animatable, long instanceId, double tick, boolean moving) {
        processor.setActiveModel(getBakedModel(getModelResource(animatable)));
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManagerForId(instanceId).getAnimationControllers().values()) {
            ((AnimationController<T>) controller).process(this, new AnimationState<>(moving), processor.bones(), processor.snapshots(), tick, false);
        }
    }

    // Each frame: the bones back at rest, then the model's own changes on top.
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        processor.setActiveModel(getBakedModel(getModelResource(animatable)));
        setCustomAnimations(animatable, instanceId, state);
    }

    // The model's own bone changes for the frame; none unless a model adds them.
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }
}
