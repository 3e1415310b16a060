// Stand-in for DataFixerUpper's MapCodec: a codec for one named field of a JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public void encode(A value, JsonObject into) { into.add(name, codec.encode(value)); }

    public A decode(JsonObject from) {
        // A missing key throws here, where DataFixerUpper's codecs report an error result instead.
        if (!from.has(name)) throw new IllegalArgumentException("No key " + name + " in " + from);
        return codec.decode(from.get(name));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
