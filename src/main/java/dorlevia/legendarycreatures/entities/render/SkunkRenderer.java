package dorlevia.legendarycreatures.entities.render;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.SkunkEntity;
import dorlevia.legendarycreatures.entities.render.model.SkunkModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SkunkRenderer extends GeoEntityRenderer<SkunkEntity> {

    public SkunkRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SkunkModel());
        this.f_114477_ = 0.35F;
    }

    @Override
    protected float getDeathMaxRotation(SkunkEntity entity) {
        // Zero means no tilt is applied while the skunk dies.
        return 0.0F;
    }

    @Override
    public RenderType getRenderType(SkunkEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
