package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.entities.render.layer.FairyFlowerLayer;
import dorlevia.legendarycreatures.entities.render.layer.FairyPropLayer;
import dorlevia.legendarycreatures.entities.render.model.FairyModel;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FairyRenderer extends GeoEntityRenderer<FairyEntity> {

    public FairyRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FairyModel());
        this.withScale(0.85f);
        this.f_114477_ = 0.3f;
        this.addRenderLayer(new FairyPropLayer(this));
        this.addRenderLayer(new FairyFlowerLayer(this));
    }

    @Override
    public void preRender(PoseStack poseStack, FairyEntity fairy, BakedGeoModel bakedModel, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // The parent call runs first; the hiding below then acts on the same baked model.
        super.preRender(poseStack, fairy, bakedModel, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        // Re-renders leave bone visibility as it is and do not hide the props again.
        if (isReRender)
            return;

        // Hide the fairy's prop bones in the main pass; they are handled by the prop layer.
        Set<String> propBones = FairyModel.getPropBones(fairy);
        // Every top-level bone is passed, so no branch of the model is left out.
        for (GeoBone bone : bakedModel.topLevelBones())
            FairyPropLayer.setHiddenRecursive(bone, propBones, true);
    }

    @Override
    protected float getDeathMaxRotation(FairyEntity entity) {
        // Zero means no tilt is applied while the fairy dies.
        return 0.0F;
    }

    @Override
    public RenderType getRenderType(FairyEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
