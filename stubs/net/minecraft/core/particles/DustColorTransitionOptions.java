// Stand-in for Minecraft's DustColorTransitionOptions: a dust particle fading from one colour to another, at a scale.
package net.minecraft.core.particles;

import java.util.Locale;

import org.joml.Vector3f;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;

/**
 * The codec is a flat array of seven floats (from colour, scale, to colour), not Minecraft's
 * object with named fields, and the scale is stored unclamped, where Minecraft clamps it to
 * between 0.01 and 4.
 */
public class DustColorTransitionOptions implements ParticleOptions {
    static final Codec<DustColorTransitionOptions> CODEC = Codec.of(o -> {
        JsonArray a = new JsonArray();
        for (float f : o.values()) a.add(f);
        return a;
    }, json -> {
        float[] v = new float[7];
        for (int i = 0; i < 7; i++) v[i] = json.getAsJsonArray().get(i).getAsFloat();
        return of(v);
    });
    private final Vector3f from, to;
    private final float scale;

    public DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) {
        this.from = from;
        this.to = to;
        this.scale = scale;
    }

    private static DustColorTransitionOptions of(float[] v) { return new DustColorTransitionOptions(new Vector3f(v[0], v[1], v[2]), new Vector3f(v[4], v[5], v[6]), v[3]); }

    // In the written order: from colour, scale, to colour.
    private float[] values() { return new float[]{from.x(), from.y(), from.z(), scale, to.x(), to.y(), to.z()}; }

    @Override public ParticleType<DustColorTransitionOptions> m_6012_() { return ParticleTypes.DUST_COLOR_TRANSITION; }
    @Override public void m_7711_(FriendlyByteBuf buffer) { for (float f : values()) buffer.writeFloat(f); }

    @Override
    public String m_5942_() {
        StringBuilder s = new StringBuilder(String.valueOf(m_6012_()));
        for (float f : values()) s.append(String.format(Locale.ROOT, " %.2f", f));
        return s.toString();
    }
}
