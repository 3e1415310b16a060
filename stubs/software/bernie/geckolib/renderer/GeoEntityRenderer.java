// Stand-in for GeckoLib's GeoEntityRenderer: draws a GeckoLib entity. Each frame: scale (preRender), turn the model
// (applyRotations), pose its bones (the model's custom animations, with the head's turn as EntityModelData), walk
// the bone tree (each bone's layers), then each layer's own pass.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected float scaleWidth = 1, scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        scaleWidth = scaleHeight = scale;
        return this;
    }

    @Override public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }

    @Override public ResourceLocation getTextureLocation(T animatable) { return m_5478_(animatable); }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        RenderType renderType = getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        boolean hurt = entity instanceof LivingEntity living && (living.f_20916_ > 0 || living.f_20919_ > 0);
        int overlay = OverlayTexture.m_118093_(OverlayTexture.m_118088_(0), OverlayTexture.m_118096_(hurt));
        poseStack.m_85836_();
        preRender(poseStack, entity, baked, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        actuallyRender(poseStack, entity, baked, renderType, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
        poseStack.m_85849_();
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
    }

    @Override
    public void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType,
                         VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        preRender(poseStack, animatable, model, bufferSource, buffer, true, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, true, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        LivingEntity living = animatable instanceof LivingEntity l ? l : null;
        float bodyYaw = living != null ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_) : Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());
        applyRotations(animatable, poseStack, animatable.f_19797_ + partialTick, bodyYaw, partialTick);
        if (!isReRender) {
            float headYaw = living != null ? Mth.m_14189_(partialTick, living.f_20886_, living.f_20885_) : bodyYaw;
            AnimationState<T> state = new AnimationState<>(animatable.m_20184_().m_165924_() > 1.0E-6);
            state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(Mth.m_14177_(headYaw - bodyYaw),
                    Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_())));
            this.model.handleAnimations(animatable, animatable.m_19879_(), state);
        }
        for (GeoBone bone : model.topLevelBones())
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    // The bone turned about its pivot, its layers at it, then its children in its frame. A hidden bone draws nothing
    // of its own (the placeholder art has no cubes), its children are still walked.
    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        // Only the turn about the pivot is applied here; GeckoLib's renderer also moves the bone
        // by its position offset, scales it and draws its cubes.
        poseStack.m_252880_(bone.getPivotX() / 16, bone.getPivotY() / 16, bone.getPivotZ() / 16);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(bone.getRotZ()));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(bone.getRotY()));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(bone.getRotX()));
        poseStack.m_252880_(-bone.getPivotX() / 16, -bone.getPivotY() / 16, -bone.getPivotZ() / 16);
        if (!isReRender && !bone.isHidden()) {
            for (GeoRenderLayer<T> layer : renderLayers)
                layer.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        }
        for (GeoBone child : bone.getChildBones())
            renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    // Turns the model to the body's yaw; a dying living entity tips over toward getDeathMaxRotation.
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Covers the body's yaw and the death tip only; GeckoLib's applyRotations also handles
        // sleeping, spin-attacking and shaking entities.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - rotationYaw));
        if (animatable instanceof LivingEntity living && living.f_20919_ > 0) {
            float f = (float) Math.sqrt((living.f_20919_ + partialTick - 1.0F) / 20.0F * 1.6F);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Math.min(f, 1.0F) * getDeathMaxRotation(animatable)));
        }
    }

    protected float getDeathMaxRotation(T animatable) { return 90f; }
}
