// Stand-in for GeckoLib's CoreGeoModel: where an animatable's animation file is.
package software.bernie.geckolib.core.animatable.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface CoreGeoModel<T extends GeoAnimatable> {
    ResourceLocation getAnimationResource(T animatable);
}
