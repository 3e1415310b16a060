package dorlevia.legendarycreatures.entities.render.model;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import dorlevia.legendarycreatures.entities.BroodEntity;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * Model for {@link BroodEntity} and its subclasses. Uses the sheared texture
 * ("<name>_shears.png") while sheared and adds head-tracking rotation to the head bone.
 */
public class BroodModel<T extends BroodEntity> extends LcGeoModel<T> {
    public static final String HEAD_BONE = "h_head";
    public static final float MAX_HEAD_YAW = 60.0f;
    public static final float MAX_HEAD_PITCH = 40.0f;

    private final ResourceLocation shearedTexture;

    /**
     * @param name base name of the model resources; the sheared texture is
     *             textures/entity/<name>_shears.png
     */
    public BroodModel(String name) {
        super(name);
        // This is built once per model instance, and every sheared entity rendered by that model
        // shares it.
        shearedTexture = new ResourceLocation("legendarycreatures",
                "textures/entity/" + name + "_shears.png");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return animatable.isSheared() ? shearedTexture : super.getTextureResource(animatable);
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        CoreGeoBone head = getAnimationProcessor().getBone(HEAD_BONE);
        // Tracking is also skipped when the model has no h_head bone.
        if (head == null || animatable.isGrowing()) return; // no head tracking while growing

        EntityModelData modelData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // Yaw is clamped to between -60 and 60 degrees, so a yaw of 90 becomes 60. Pitch is
        // limited to 40 the same way.
        float yaw = Mth.m_14036_(modelData.netHeadYaw(), -MAX_HEAD_YAW, MAX_HEAD_YAW);
        float pitch = Mth.m_14036_(modelData.headPitch(), -MAX_HEAD_PITCH, MAX_HEAD_PITCH);

        // Add on top of the animation's own rotation rather than overwriting it.
        head.setRotX(head.getRotX() + pitch * Mth.f_14286_);
        head.setRotY(head.getRotY() + yaw * Mth.f_14286_);
    }
}
