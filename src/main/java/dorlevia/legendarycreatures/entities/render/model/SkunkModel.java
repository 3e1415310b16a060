/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the skunk entity, built once
 * per model instance in the legendarycreatures namespace.
 */
package dorlevia.legendarycreatures.entities.render.model;

import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.SkunkEntity;

import software.bernie.geckolib.model.GeoModel;

public class SkunkModel extends GeoModel<SkunkEntity> {

  /**
   * The paths use the same layout that LcGeoModel builds from a name, written out here for
   * "skunk".
   */
  private final ResourceLocation model = new ResourceLocation("legendarycreatures", "geo/skunk.geo.json");
  private final ResourceLocation texture = new ResourceLocation("legendarycreatures", "textures/entity/skunk.png");
  private final ResourceLocation animations = new ResourceLocation("legendarycreatures", "animations/skunk.animation.json");

  public SkunkModel() {
  }

  /**
   * The entity argument is ignored, so every skunk renders with the same files.
   */
  @Override
  public ResourceLocation getModelResource(SkunkEntity entity) {
    return model;
  }

  @Override
  public ResourceLocation getTextureResource(SkunkEntity entity) {
    return texture;
  }

  @Override
  public ResourceLocation getAnimationResource(SkunkEntity entity) {
    return animations;
  }

}
