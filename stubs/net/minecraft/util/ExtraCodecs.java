// Stand-in for Minecraft's ExtraCodecs: codecs for the game's extra value types.
package net.minecraft.util;

import com.google.gson.JsonArray;

import com.mojang.serialization.Codec;

import org.joml.Vector3f;

public class ExtraCodecs {
    /** A Vector3f as a list of three floats. */
    public static final Codec<Vector3f> f_252432_ = Codec.of(v -> {
        JsonArray array = new JsonArray();
        array.add(v.x());
        array.add(v.y());
        array.add(v.z());
        return array;
    }, json -> {
        JsonArray array = json.getAsJsonArray();
        if (array.size() != 3) throw new IllegalArgumentException("Expected 3 floats, got " + array);
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    });
}
