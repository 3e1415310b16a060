// Stand-in for Minecraft's ItemParticleOption: a particle made from an item (shards of it).
package net.minecraft.core.particles;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The codec and network form keep only the item, by name or id, and decoding gives a new stack of
 * it, where Minecraft sends the whole stack.
 */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack;
    }

    static Codec<ItemParticleOption> codec(ParticleType<ItemParticleOption> type) {
        return Codec.of(o -> new JsonPrimitive(String.valueOf(o.stack.m_41720_())), json -> new ItemParticleOption(type, new ItemStack(Item.byName(json.getAsString()))));
    }

    @Override public ParticleType<ItemParticleOption> m_6012_() { return type; }
    @Override public void m_7711_(FriendlyByteBuf buffer) { buffer.writeInt(stack.m_41720_().id()); }
    @Override public String m_5942_() { return type + " " + stack.m_41720_(); }
}
