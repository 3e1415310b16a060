// Stand-in for GeckoLib's AutoGlowingGeoLayer: draws the model again with the "_glowmask" counterpart of its texture,
// glowing (the eyes render type, full bright).
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ResourceLocation texture = getTextureResource(animatable);
        // The glowmask path comes from a plain ".png" replace on the texture path; GeckoLib builds
        // a generated texture for it through AutoGlowingTexture.
        RenderType glow = RenderType.m_110488_(new ResourceLocation(texture.getNamespace(), texture.getPath().replace(".png", "_glowmask.png")));
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow), partialTick,
                0xF00000, packedOverlay, 1, 1, 1, 1);
    }
}
