/*
 * Draws a second pass of the model using a glowmask texture whose path comes from the animatable's
 * normal texture. It keeps the texture's namespace and rewrites only the path, then re-renders the
 * default baked model with that texture.
 */
package dorlevia.legendarycreatures.entities.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders an extra pass of the model with the {@code _glowmask.png} counterpart of the
 * animatable's texture.
 */
public class GlowmaskGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public GlowmaskGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        ResourceLocation texture = getTextureResource(animatable);
        // Every ".png" in the path is replaced, so textures/entity/fairy_cherry.png becomes
        // textures/entity/fairy_cherry_glowmask.png.
        ResourceLocation glowmask = new ResourceLocation(texture.m_135827_(),
                texture.m_135815_().replace(".png", "_glowmask.png"));

        RenderType glowRenderType = RenderType.m_234338_(glowmask);
        // A fixed OverlayTexture constant replaces packedOverlay, and RGBA is all 1, so the glow
        // pass is untinted.
        getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable,
                glowRenderType, bufferSource.m_6299_(glowRenderType), partialTick,
                packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
