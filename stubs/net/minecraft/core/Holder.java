// Stand-in for Minecraft's Holder: a registry value with its id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T m_203334_();

    boolean m_203373_(ResourceLocation id);

    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public boolean m_203373_(ResourceLocation other) { return id.equals(other); }
    }
}
