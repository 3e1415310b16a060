/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the wisp entity, built once
 * per model instance in the legendarycreatures namespace.
 */
package dorlevia.legendarycreatures.entities.render.model;

import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.WispEntity;

import software.bernie.geckolib.model.GeoModel;

public class WispModel extends GeoModel<WispEntity> {

  /**
   * The paths match what LcGeoModel would build from the name "wisp".
   */
  private final ResourceLocation model = new ResourceLocation("legendarycreatures", "geo/wisp.geo.json");
  private final ResourceLocation texture = new ResourceLocation("legendarycreatures", "textures/entity/wisp.png");
  private final ResourceLocation animations = new ResourceLocation("legendarycreatures", "animations/wisp.animation.json");

  public WispModel() {
  }

  /**
   * The entity argument is ignored, so every wisp renders with the same files.
   */
  @Override
  public ResourceLocation getModelResource(WispEntity entity) {
    return model;
  }

  @Override
  public ResourceLocation getTextureResource(WispEntity entity) {
    return texture;
  }

  @Override
  public ResourceLocation getAnimationResource(WispEntity entity) {
    return animations;
  }

}
