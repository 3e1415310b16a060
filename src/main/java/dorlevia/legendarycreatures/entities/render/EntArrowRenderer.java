package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import dorlevia.legendarycreatures.entities.EntArrowEntity;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EntArrowRenderer extends GeoEntityRenderer<EntArrowEntity> {

    // Model-space offset of the arrow's axis from the model origin, in blocks.
    private static final double MODEL_AXIS_X = 0.155;
    /**
     * Both offsets are applied after the half scale, so each moves the model half as far in the
     * world. For example, 0.155 gives 0.0775.
     */
    private static final double MODEL_AXIS_Y = 0.0890625;

    public EntArrowRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LcGeoModel<>("ent_arrow"));
        this.f_114477_ = 0f;
    }

    @Override
    protected void applyRotations(EntArrowEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Only yaw gets the 180 degree turn; pitch is used as is.
        float yawOffset = 180f;
        float yaw = Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_()) + yawOffset;
        float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());
        // Pitch is applied after yaw, so it tilts the arrow within the already turned frame.
        // Swapping the two lines changes the result.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        // Half-size model, shifted so its axis lines up with the flight path.
        poseStack.m_85841_(EntArrowEntity.MODEL_SCALE, EntArrowEntity.MODEL_SCALE, EntArrowEntity.MODEL_SCALE);
        poseStack.m_85837_(MODEL_AXIS_X, -MODEL_AXIS_Y, 0.0D);
    }
}
