package dorlevia.legendarycreatures.entities;

import java.util.Map;

import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;

/**
 * Animation controller that wraps bone snapshot rotations outside
 * [-PI, PI] back into that range before processing, so transitions from
 * them take the short way around.
 */
public class WrappedAnimationController<T extends GeoAnimatable> extends AnimationController<T> {
    public WrappedAnimationController(T animatable, String controllerName, int transitionLengthTicks, AnimationStateHandler<T> animationHandler) {
        super(animatable, controllerName, transitionLengthTicks, animationHandler);
    }

    @Override
    public void process(CoreGeoModel<T> model, AnimationState<T> state, Map<String, CoreGeoBone> bones, Map<String, BoneSnapshot> snapshots, double seekTime, boolean crashWhenCantFindBone) {
        for (BoneSnapshot snapshot : snapshots.values()) {
            float rotX = snapshot.getRotX();
            float rotY = snapshot.getRotY();
            float rotZ = snapshot.getRotZ();

            // 3.1415927F is PI as a float. Snapshots with all three angles in range are left
            // untouched.
            if (!(Math.abs(rotX) > 3.1415927F) && !(Math.abs(rotY) > 3.1415927F) && !(Math.abs(rotZ) > 3.1415927F))
                continue;

            // All three axes are rewritten together; an angle already in range comes back the
            // same, apart from float rounding.
            snapshot.updateRotation(wrapRadians(rotX), wrapRadians(rotY), wrapRadians(rotZ));
        }
        // Wrapped before super.process, so blending starts from the wrapped values.
        super.process(model, state, bones, snapshots, seekTime, crashWhenCantFindBone);
    }

    /**
     * Wraps an angle into [-PI, PI].
     * @param rad euler angle not wrapped
     * @return euler angle wrapped to [-PI, PI]
     */
    private static float wrapRadians(float rad) {
        // Rebuilding the angle from its sine and cosine gives the same direction in range: 4.0 rad
        // becomes 4.0 - 2π ≈ -2.28.
        return (float) Mth.m_14136_(Mth.m_14031_(rad), Mth.m_14089_(rad));
    }
}
