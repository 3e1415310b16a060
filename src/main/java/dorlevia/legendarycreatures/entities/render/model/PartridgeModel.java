/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the partridge entity, built
 * once per model instance in the legendarycreatures namespace.
 */
package dorlevia.legendarycreatures.entities.render.model;

import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.PartridgeEntity;

import software.bernie.geckolib.model.GeoModel;

public class PartridgeModel extends GeoModel<PartridgeEntity> {

  /**
   * The paths use the same layout that LcGeoModel builds from a name, written out here for
   * "partridge".
   */
  private final ResourceLocation model = new ResourceLocation("legendarycreatures", "geo/partridge.geo.json");
  private final ResourceLocation texture = new ResourceLocation("legendarycreatures", "textures/entity/partridge.png");
  private final ResourceLocation animations = new ResourceLocation("legendarycreatures", "animations/partridge.animation.json");

  public PartridgeModel() {
  }

  /**
   * The entity argument is ignored, so every partridge renders with the same files.
   */
  @Override
  public ResourceLocation getModelResource(PartridgeEntity entity) {
    return model;
  }

  @Override
  public ResourceLocation getTextureResource(PartridgeEntity entity) {
    return texture;
  }

  @Override
  public ResourceLocation getAnimationResource(PartridgeEntity entity) {
    return animations;
  }

}
