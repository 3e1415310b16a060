// Stand-in for Minecraft's Holder: a registry value with its id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T m_203334_();

    boolean m_203373_(ResourceLocation id);

    T value();

    java.util.Optional<net.minecraft.resources.ResourceKey<T>> unwrapKey();

    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public boolean m_203373_(ResourceLocation other) { return id.equals(other); }
        // The value's key: its id in the registry of its kind.
        @Override public java.util.Optional<net.minecraft.resources.ResourceKey<T>> unwrapKey() {
            String registry = value instanceof net.minecraft.world.level.biome.Biome ? "worldgen/biome"
                    : value instanceof net.minecraft.world.damagesource.DamageType ? "damage_type" : "worldgen/placed_feature";
            return java.util.Optional.of(net.minecraft.resources.ResourceKey.create(net.minecraft.resources.ResourceKey.createRegistryKey(new ResourceLocation(registry)), id));
        }
        // is(tag): whether the tag, read from data/, holds this id.
    }
}
