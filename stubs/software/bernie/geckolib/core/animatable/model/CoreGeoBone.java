// Stand-in for GeckoLib's CoreGeoBone: a model bone's rotation, in radians.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    float getRotX();

    float getRotY();

    float getRotZ();

    void setRotX(float rotX);

    void setRotY(float rotY);
}
