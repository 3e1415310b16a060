package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.LegendaryCreatures;
import dorlevia.legendarycreatures.entities.EntEntity;
import dorlevia.legendarycreatures.entities.render.layer.GlowmaskGeoLayer;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class EntRenderer<T extends EntEntity> extends GeoEntityRenderer<T> {

    public EntRenderer(EntityRendererProvider.Context renderManager, String entityName, float shadowSize) {
        this(renderManager, new LcGeoModel(entityName), shadowSize);
    }

    public EntRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model, float shadowSize) {
        super(renderManager, model);
        this.f_114477_ = shadowSize;

        // The glow layer is chosen once, at construction. Exactly one of the two is added, and a
        // later change to oculusLoaded does not affect an existing renderer.
        if (LegendaryCreatures.oculusLoaded) {
            this.addRenderLayer(new GlowmaskGeoLayer<>(this));
        } else {
            this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // A skipped entity never reaches the parent call, so nothing of this renderer draws it in
        // that pass.
        if (ShadowPass.shouldSkip(entity)) return;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    protected float getDeathMaxRotation(T entity) {
        // Zero means no tilt is applied while the entity dies.
        return 0.0F;
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
