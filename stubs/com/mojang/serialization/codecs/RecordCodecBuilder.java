// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a codec for a record from its fields.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        /**
         * Only two-field groups exist here; DataFixerUpper's group takes up to sixteen fields, and
         * its codecs work over any DynamicOps, not Gson trees alone.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new P2<>(first, second);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return Codec.of(value -> {
                JsonObject json = new JsonObject();
                first.field.encode(first.getter.apply(value), json);
                second.field.encode(second.getter.apply(value), json);
                return json;
            }, (JsonElement json) -> constructor.apply(first.field.decode(json.getAsJsonObject()), second.field.decode(json.getAsJsonObject())));
        }
    }
}
