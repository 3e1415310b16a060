package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import dorlevia.legendarycreatures.entities.EntVfxEntity;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EntVfxRenderer<T extends EntVfxEntity> extends GeoEntityRenderer<T> {

    /**
     * Fixed per instance at construction; it picks between the two render types below.
     */
    private final boolean translucent;

    public EntVfxRenderer(EntityRendererProvider.Context renderManager, String modelName, boolean translucent) {
        super(renderManager, new LcGeoModel<>(modelName));
        this.translucent = translucent;
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Only drawn while the entity is in its visible state.
        if (entity.isVisibleState()) {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        }
    }

    @Override
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        float yaw = Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());
        // This subtracts yaw from 180 instead of adding 180, so the turn runs the other way. For
        // example, yaw 30 gives 150 here, against 210 with the added form.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - yaw));
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return translucent ? RenderType.m_110473_(texture) : RenderType.m_110458_(texture);
    }
}
