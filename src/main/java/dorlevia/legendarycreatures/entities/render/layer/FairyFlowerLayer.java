/*
 * Draws the fairy's held flower as an item on its head bone. The base item layer asks
 * getStackForBone for a stack on each bone, and only the head bone can return one.
 * renderStackForBone then moves, turns and scales the pose before the base layer draws the item.
 */
package dorlevia.legendarycreatures.entities.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import dorlevia.legendarycreatures.entities.FairyEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * Renders the flower the fairy is holding at the "head" bone.
 */
public class FairyFlowerLayer extends BlockAndItemGeoLayer<FairyEntity> {
    private static final String ANCHOR_BONE = "head";

    // Constant flower scale.
    private static final float FLOWER_SCALE = 1.0f;
    // Offset of the flower from the "head" bone origin.
    private static final float OFFSET_X = 0.0f;
    /**
     * Values are in blocks, measured from the head bone: 3/16 of a block along negative Y and half
     * a block along negative Z.
     */
    private static final float OFFSET_Y = -0.1875f;
    private static final float OFFSET_Z = -0.5f;

    public FairyFlowerLayer(GeoRenderer<FairyEntity> renderer) {
        super(renderer);
    }

    @Nullable
    @Override
    protected ItemStack getStackForBone(GeoBone bone, FairyEntity animatable) {
        // Any other bone returns null, which leaves that bone without an item.
        if (!ANCHOR_BONE.equals(bone.getName())) return null;

        ItemStack flower = animatable.getHeldFlower();
        // A held stack that passes this check is swapped for null, so it is treated like any other
        // bone and nothing is drawn.
        return flower.m_41619_() ? null : flower;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, FairyEntity animatable) {
        // FIXED is used for every stack, so the flower gets the item-frame display transform
        // whatever it is.
        return ItemDisplayContext.FIXED;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, FairyEntity animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        // Place the flower off the bone origin, turn it 180 degrees around the Y axis and scale it.
        poseStack.m_252880_(OFFSET_X, OFFSET_Y, OFFSET_Z);
        // The offset is applied first, so the turn and the scale pivot on the shifted point rather
        // than on the bone origin.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        poseStack.m_85841_(FLOWER_SCALE, FLOWER_SCALE, FLOWER_SCALE);

        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
    }
}
