package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.PartridgeEntity;
import dorlevia.legendarycreatures.entities.render.model.PartridgeModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PartridgeRenderer extends GeoEntityRenderer<PartridgeEntity> {

    public PartridgeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PartridgeModel());
        this.f_114477_ = 0.25F;
    }

    @Override
    protected void applyRotations(PartridgeEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // The parent rotations come first, so the spin is added in the entity's already rotated
        // frame.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        // Spin around the vertical axis while falling.
        if (entity.isFalling()) {
            // At 18 degrees per tick this is one full turn every 20 ticks. The angle comes from
            // ageInTicks, so it does not restart when falling begins.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(ageInTicks * PartridgeEntity.FALL_SPIN_DEGREES_PER_TICK));
        }
    }

    @Override
    protected float getDeathMaxRotation(PartridgeEntity entity) {
        // Zero means no tilt is applied while the partridge dies.
        return 0.0F;
    }

    @Override
    public RenderType getRenderType(PartridgeEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
