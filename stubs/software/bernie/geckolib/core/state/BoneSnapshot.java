// Stand-in for GeckoLib's BoneSnapshot: a bone's rotation taken before the controllers run.
package software.bernie.geckolib.core.state;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class BoneSnapshot {
    /**
     * Rotation only; GeckoLib's BoneSnapshot also keeps offset and scale.
     */
    private float rotX, rotY, rotZ;

    public BoneSnapshot(CoreGeoBone bone) {
        updateRotation(bone.getRotX(), bone.getRotY(), bone.getRotZ());
    }

    public float getRotX() { return rotX; }

    public float getRotY() { return rotY; }

    public float getRotZ() { return rotZ; }

    public void updateRotation(float rotX, float rotY, float rotZ) {
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
    }
}
