// Stand-in for Minecraft's Registry: names the element type of a registry key (the entries live in ForgeRegistries);
// a data-driven one (MappedRegistry) hands out the holders of its entries.
package net.minecraft.core;

public interface Registry<T> {
    Holder.Reference<T> getHolderOrThrow(net.minecraft.resources.ResourceKey<T> key);

    // The entry with the id, or null when there is none.
    @javax.annotation.Nullable T get(net.minecraft.resources.ResourceLocation id);
}
