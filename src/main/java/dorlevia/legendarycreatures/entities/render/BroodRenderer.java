package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.BroodEntity;
import dorlevia.legendarycreatures.entities.render.model.BroodModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Shared renderer for brood entities. The model is scaled by the entity's model scale,
 * and the shadow radius follows that scale, using a smaller radius while young.
 */
public class BroodRenderer<T extends BroodEntity> extends GeoEntityRenderer<T> {

    /**
     * Unscaled values. On each render call the one matching the entity's age is multiplied by the
     * model scale.
     */
    private final float adultShadow;
    private final float babyShadow;

    public BroodRenderer(EntityRendererProvider.Context ctx, String name, float adultShadow, float babyShadow) {
        super(ctx, new BroodModel<>(name));
        this.adultShadow = adultShadow;
        this.babyShadow = babyShadow;
        // Starts at the adult value until the first render call replaces it.
        this.f_114477_ = adultShadow;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // Returns before f_114477_ and the scale fields are updated, so a skipped frame leaves the
        // values from the last drawn frame in place.
        if (ShadowPass.shouldSkip(entity)) return;

        float scale = entity.modelScale(partialTick);
        // Example: babyShadow 0.2 at scale 1.5 gives 0.3.
        this.f_114477_ = (entity.isYoung() ? babyShadow : adultShadow) * scale;
        this.scaleWidth = scale;
        this.scaleHeight = scale;

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
