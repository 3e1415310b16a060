// Stand-in for Minecraft's Camera: at the eyes of the camera entity, turned as it looks.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    public void m_90575_(Entity entity, float partialTick) {
        // Eye height is always 0.85 of height here; Minecraft asks the entity for its own eye
        // height.
        position = new Vec3(entity.f_19854_ + (entity.m_20185_() - entity.f_19854_) * partialTick,
                entity.f_19855_ + (entity.m_20186_() - entity.f_19855_) * partialTick + entity.m_20206_() * 0.85,
                entity.f_19856_ + (entity.m_20189_() - entity.f_19856_) * partialTick);
        rotation.rotationYXZ((float) Math.toRadians(-entity.m_146908_()), (float) Math.toRadians(entity.m_146909_()), 0);
    }

    public Vec3 m_90583_() { return position; }

    public Quaternionf m_253121_() { return rotation; }
}
