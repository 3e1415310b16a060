package dorlevia.legendarycreatures.entities.render;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.WaspEntity;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WaspRenderer extends GeoEntityRenderer<WaspEntity> {

    public WaspRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LcGeoModel<>("wasp"));
        // Shrinks the model to 0.9 of its size. f_114477_ is set on its own as a fixed value and
        // does not follow this scale.
        this.withScale(WaspEntity.MODEL_SCALE);
        this.f_114477_ = 0.27F;
    }

    @Override
    protected float getDeathMaxRotation(WaspEntity animatable) {
        // Zero means no tilt is applied while the wasp dies.
        return 0.0F;
    }

    @Override
    public RenderType getRenderType(WaspEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
