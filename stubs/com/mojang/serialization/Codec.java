// Stand-in for DataFixerUpper's Codec: turns a value into a JSON tree (Gson) and back.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

public interface Codec<A> {
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);

    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) { return encoder.apply(value); }

            @Override
            public A decode(JsonElement json) { return decoder.apply(json); }
        };
    }

    /** A codec for a value with no data: it writes nothing and always reads the value back. */
    static <A> Codec<A> unit(A value) {
        return of(v -> JsonNull.INSTANCE, json -> value);
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
