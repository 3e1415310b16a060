// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type, built from the registered
// providers, and drawing an entity with it at its place relative to the camera, with its shadow.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private static final RenderType SHADOW = RenderType.entityShadow(new ResourceLocation("minecraft", "textures/misc/shadow.png"));
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }

    // Builds a renderer from each registered provider.
    public void bake() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    // Draws the entity (x, y, z from the camera) through its renderer, then its shadow on the ground below it; an entity
    // whose type has no renderer is not drawn.
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
        if (renderer.f_114477_ > 0) {
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            VertexConsumer buffer = buffers.m_6299_(SHADOW);
            float r = renderer.f_114477_;
            for (float[] c : new float[][]{{-r, -r}, {-r, r}, {r, r}, {r, -r}}) {
                Vector3f p = pose.transformPosition(new Vector3f(c[0], 0.015625F, c[1]));
                buffer.m_5483_(p.x(), p.y(), p.z()).m_85950_(1, 1, 1, 0.5F).m_7421_((c[0] / r + 1) / 2, (c[1] / r + 1) / 2)
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5752_();
            }
        }
        poseStack.m_85849_();
    }
}
