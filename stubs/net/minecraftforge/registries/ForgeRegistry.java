// Stand-in for Forge's registry implementation: an insertion-ordered two-way map of ids and entries.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final BiMap<ResourceLocation, V> entries = HashBiMap.create();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override
    public void register(ResourceLocation key, V value) {
        // Any reused name throws IllegalStateException; Forge throws IllegalArgumentException
        // instead, and only warns when the identical entry repeats.
        if (entries.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        entries.put(key, value);
    }

    @Override
    public ResourceLocation getKey(V value) { return entries.inverse().get(value); }

    @Override
    public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override
    public Collection<V> getValues() { return entries.values(); }

    @Override
    public Set<ResourceLocation> getKeys() { return entries.keySet(); }

    @Override
    public Iterator<V> iterator() { return getValues().iterator(); }
}
