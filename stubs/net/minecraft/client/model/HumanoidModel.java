// Stand-in for Minecraft's HumanoidModel: a humanoid's model; the host knows of its parts the head alone.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends Model {
    public final ModelPart f_102808_;

    public HumanoidModel(ModelPart root) { this.f_102808_ = root.m_171324_("head"); }

    // createMesh: the head, an 8-pixel cube above the neck, grown by the deformation, lowered by y.
    public static MeshDefinition m_170681_(CubeDeformation grow, float y) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, y, 0));
        return mesh;
    }
}
