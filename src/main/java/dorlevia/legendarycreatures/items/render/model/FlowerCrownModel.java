package dorlevia.legendarycreatures.items.render.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The flower crown worn on the head: a ring of flowers as a child of the humanoid head, so it turns
 * and moves with the head it is copied from.
 */
public class FlowerCrownModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("legendarycreatures", "flower_crown"), "main");

    public FlowerCrownModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0.0F);
        // A flat band just above the brow, slightly wider than the head.
        mesh.m_171576_().m_171597_("head").m_171599_("crown",
                CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-4.0F, -9.0F, -4.0F, 8, 2, 8, new CubeDeformation(0.6F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /** Puts the crown where the wearer's head is, turned as it is. */
    public FlowerCrownModel<T> copyHead(ModelPart head) {
        this.f_102808_.m_104315_(head);
        return this;
    }
}
