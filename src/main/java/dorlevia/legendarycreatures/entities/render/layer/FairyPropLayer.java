package dorlevia.legendarycreatures.entities.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.entities.render.model.FairyModel;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders the prop bones of fairy variants that define them, re-rendering the model with
 * only those bones visible and the variant's prop texture.
 */
public class FairyPropLayer extends GeoRenderLayer<FairyEntity> {
    public FairyPropLayer(GeoRenderer<FairyEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, FairyEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        ResourceLocation propTexture = FairyModel.getPropTexture(animatable);
        Set<String> propBones = FairyModel.getPropBones(animatable);
        // Variants with no entry in PROP_BONES have no prop texture, so this layer draws nothing
        // for them.
        if (propTexture == null || propBones.isEmpty()) return;

        // Reveal only the prop's hierarchy: hide everything outside it for this layer pass.
        for (GeoBone bone : bakedModel.topLevelBones()) setHiddenRecursive(bone, propBones, false);

        // Only the prop hierarchy shows in this pass, and it uses the prop texture rather than the
        // body's.
        RenderType propRenderType = RenderType.m_110458_(propTexture);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, propRenderType,
                bufferSource.m_6299_(propRenderType), partialTick, packedLight, packedOverlay,
                1, 1, 1, 1);

        // This must run after the re-render, because the hidden flags stay set on these bones and
        // would otherwise hide the body in later passes. Every bone ends up visible, whatever its
        // state before this layer.
        for (GeoBone bone : bakedModel.topLevelBones()) showAll(bone);
    }

    /**
     * Shows the prop's bones and hides every other bone in the hierarchy, or the reverse when
     * {@code invert} is set. Children of a prop bone count as props too.
     */
    public static void setHiddenRecursive(GeoBone bone, Set<String> propBones, boolean invert) {
        setHiddenRecursive(bone, propBones, invert, false);
    }

    private static void setHiddenRecursive(GeoBone bone, Set<String> propBones, boolean invert,
                                           boolean insideProp) {
        // Once a prop bone is reached, its whole subtree counts as prop, even bones the set does
        // not name.
        boolean isProp = insideProp || propBones.contains(bone.getName());
        // With invert false, props show and the rest hide. With invert true the two swap.
        bone.setHidden(invert ? isProp : !isProp);
        for (GeoBone child : bone.getChildBones()) {
            setHiddenRecursive(child, propBones, invert, isProp);
        }
    }

    private static void showAll(GeoBone bone) {
        bone.setHidden(false);
        for (GeoBone child : bone.getChildBones()) showAll(child);
    }
}
