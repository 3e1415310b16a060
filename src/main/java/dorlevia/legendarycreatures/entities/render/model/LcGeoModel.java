/*
 * Builds a GeckoLib model whose geometry, texture and animation locations all come from one name
 * in the legendarycreatures namespace. They are fixed at construction and returned unchanged for
 * every animatable.
 */
package dorlevia.legendarycreatures.entities.render.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class LcGeoModel<T extends GeoAnimatable> extends GeoModel<T> {

  /**
   * Kept protected so subclasses can read the name the paths were built from.
   */
  protected final String name;
  private final ResourceLocation model;
  private final ResourceLocation texture;
  private final ResourceLocation animation;

  /**
   * For name "wisp" this yields geo/wisp.geo.json, textures/entity/wisp.png and
   * animations/wisp.animation.json, so the name must be valid inside a resource path.
   */
  public LcGeoModel(String name) {
    this.name = name;
    model = new ResourceLocation("legendarycreatures", "geo/" + name + ".geo.json");
    texture = new ResourceLocation("legendarycreatures", "textures/entity/" + name + ".png");
    animation = new ResourceLocation("legendarycreatures", "animations/" + name + ".animation" +
        ".json");
  }

  @Override
  public ResourceLocation getModelResource(T animatable) {
    return model;
  }

  @Override
  public ResourceLocation getTextureResource(T animatable) {
    return texture;
  }

  @Override
  public ResourceLocation getAnimationResource(T animatable) {
    return animation;
  }

}
