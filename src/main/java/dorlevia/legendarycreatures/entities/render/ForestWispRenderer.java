package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import dorlevia.legendarycreatures.entities.ForestWispEntity;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ForestWispRenderer extends GeoEntityRenderer<ForestWispEntity> {

    // The texture cycles through 5 animation frames, one per tick.
    public static final int FRAMES = 5;
    /**
     * At 1 tick per frame the five textures cycle every 5 ticks. A value of 2 would give a 10-tick
     * cycle.
     */
    public static final int TICKS_PER_FRAME = 1;

    // Heights in blocks of the model center and the hitbox center; the model is
    // rotated about the hitbox center.
    public static final double MODEL_CENTER = 0.325;
    /**
     * The model is lifted by HITBOX_CENTER, rotated, then lowered by MODEL_CENTER. This puts the
     * model's center point on the pivot, 0.075 lower than without the offset.
     */
    public static final double HITBOX_CENTER = 0.25;

    public ForestWispRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Model());
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(ForestWispEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Always rendered at full brightness.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0xF000F0);
    }

    @Override
    protected void applyRotations(ForestWispEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        float yaw = Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_()) + 180f;
        float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());
        poseStack.m_85837_(0.0, HITBOX_CENTER, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        // Pitch follows yaw, so it tilts within the frame that has already been turned.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        poseStack.m_85837_(0.0, -MODEL_CENTER, 0.0);
    }

    @Override
    public RenderType getRenderType(ForestWispEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(texture);
    }

    private static class Model extends LcGeoModel<ForestWispEntity> {

        /**
         * Built once in the constructor, so the per-frame lookup only indexes the array.
         */
        private final ResourceLocation[] frames = new ResourceLocation[FRAMES];

        Model() {
            super("forest_wisp");
            for (int i = 0; i < FRAMES; i++) {
                this.frames[i] = new ResourceLocation("legendarycreatures", "textures/entity/forest_wisp_" + i + ".png");
            }
        }

        @Override
        public ResourceLocation getTextureResource(ForestWispEntity animatable) {
            // Example: f_19797_ 7 gives index 7 % 5 = 2, the forest_wisp_2 texture.
            return this.frames[(animatable.f_19797_ / TICKS_PER_FRAME) % FRAMES];
        }
    }
}
