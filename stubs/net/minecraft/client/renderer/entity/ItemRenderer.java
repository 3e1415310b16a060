// Stand-in for Minecraft's ItemRenderer: draws an item stack as its flat item sprite, a unit quad about the pose origin.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws each non-empty stack as one flat quad textured from textures/item/<item>.png, where
 * Minecraft's ItemRenderer renders the item's baked model; the display context, level and seed are
 * ignored in this stub.
 */
public class ItemRenderer {
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (stack.m_41619_()) return;
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110452_(new ResourceLocation("minecraft", "textures/item/" + stack.m_41720_() + ".png")));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (float[] c : new float[][]{{-0.5F, -0.5F}, {-0.5F, 0.5F}, {0.5F, 0.5F}, {0.5F, -0.5F}}) {
            Vector3f p = pose.transformPosition(new Vector3f(c[0], c[1], 0));
            buffer.m_5483_(p.x(), p.y(), p.z()).m_85950_(1, 1, 1, 1).m_7421_(c[0] + 0.5F, 0.5F - c[1]).m_86008_(overlay).m_85969_(light).m_5752_();
        }
    }
}
