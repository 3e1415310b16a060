// Stand-in for Minecraft's CubeListBuilder: the boxes of a model part, each at a texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<float[]> cubes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        float g = grow.grow();
        // Grows the box here; Minecraft keeps the deformation and grows the box only when baking.
        cubes.add(new float[]{x - g, y - g, z - g, w + 2 * g, h + 2 * g, d + 2 * g, u, v});
        return this;
    }

    public List<float[]> cubes() { return cubes; }
}
