// Stand-in for GeckoLib's EntityModelData: the head's turn from the body (yaw) and its pitch, in degrees, this frame.
package software.bernie.geckolib.model.data;

public record EntityModelData(float netHeadYaw, float headPitch) {
}
