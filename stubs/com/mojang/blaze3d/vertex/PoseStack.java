// Stand-in for Minecraft's PoseStack: a stack of pose matrices (JOML) that translate, rotate and scale what is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f())); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { poses.peek().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) { poses.peek().pose.scale(x, y, z); }

    public void m_252781_(Quaternionf rotation) { poses.peek().pose.rotate(rotation); }

    public void m_85836_() { poses.push(new Pose(new Matrix4f(poses.peek().pose))); }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.pop();
    }

    public Pose m_85850_() { return poses.peek(); }

    /**
     * Holds only the position matrix; Minecraft's pose also carries a normal matrix that rotate
     * and scale update.
     */
    public record Pose(Matrix4f pose) {
        public Matrix4f m_252922_() { return pose; }
    }
}
