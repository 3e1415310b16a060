// Stand-in for GeckoLib's BlockAndItemGeoLayer: draws the item stack a subclass gives for a bone at that bone.
package software.bernie.geckolib.renderer.layer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) { super(renderer); }

    // The stack held at the bone; a subclass names it, no bone holds one here.
    @Nullable
    protected ItemStack getStackForBone(GeoBone bone, T animatable) { return null; }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) { return ItemDisplayContext.NONE; }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
                              VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Only item stacks are drawn here; GeckoLib's layer also draws a block state given for the
        // bone.
        ItemStack stack = getStackForBone(bone, animatable);
        if (stack == null) return;
        poseStack.m_85836_();
        renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable, MultiBufferSource bufferSource,
                                      float partialTick, int packedLight, int packedOverlay) {
        Minecraft mc = Minecraft.m_91087_();
        // The stack is drawn with no entity behind it; GeckoLib's layer passes the animatable when
        // it is a living entity.
        mc.m_91291_().m_269128_(stack, getTransformTypeForStack(bone, stack, animatable), packedLight, packedOverlay, poseStack, bufferSource, mc.f_91073_, 0);
    }
}
