package dorlevia.legendarycreatures.entities.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import dorlevia.legendarycreatures.entities.EntBruteHammerEntity;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EntBruteHammerRenderer extends GeoEntityRenderer<EntBruteHammerEntity> {

    /**
     * The model below returns this texture for every animatable, whatever its state.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("legendarycreatures", "textures/entity/ent_brute.png");
    // Height in blocks of the point the hammer spins about.
    private static final double CENTER_HEIGHT = 0.3125D;
    // The two hammer groups are swapped by bone-hiding, keyed off the landed flag.
    private static final String FLYING_BONE = "hammer";
    private static final String LANDED_BONE = "hammer_landed";

    public EntBruteHammerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LcGeoModel<EntBruteHammerEntity>("ent_brute_hammer") {
            @Override
            public ResourceLocation getTextureResource(EntBruteHammerEntity animatable) {
                return TEXTURE;
            }
        });
        this.f_114477_ = 0.5f;
    }

    @Override
    public void preRender(PoseStack poseStack, EntBruteHammerEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Both bones are set on every call, so exactly one is hidden and visibility follows the
        // landed flag even when it flips back. A bone absent from the model is passed over by
        // ifPresent.
        boolean landed = animatable.isLanded();
        model.getBone(FLYING_BONE).ifPresent(bone -> bone.setHidden(landed));
        model.getBone(LANDED_BONE).ifPresent(bone -> bone.setHidden(!landed));
        // Visibility is settled before handing on to the parent call.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    protected void applyRotations(EntBruteHammerEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        float yaw = Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());
        float spin = Mth.m_14179_(partialTick, animatable.spinO, animatable.spin);
        // Yaw and spin about the center point rather than the model origin.
        poseStack.m_85837_(0D, CENTER_HEIGHT, 0D);
        // Spin is applied after yaw, so it turns about an axis that follows the hammer's heading
        // rather than a fixed world axis.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw + 180f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(spin));
        // Must mirror the upward translate exactly, or the whole model is left shifted by 0.3125.
        poseStack.m_85837_(0D, -CENTER_HEIGHT, 0D);
    }

    @Override
    public RenderType getRenderType(EntBruteHammerEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }
}
