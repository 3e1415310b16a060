// Stand-in for Minecraft's BlockParticleOption: a particle made from a block state (debris, dust of a block).
package net.minecraft.core.particles;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The codec and network form keep only the block, by name or id, and decoding gives its default
 * state, where Minecraft keeps the full block state.
 */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    static Codec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) {
        return Codec.of(o -> new JsonPrimitive(o.state.m_60734_().name()), json -> new BlockParticleOption(type, Block.byName(json.getAsString()).m_49966_()));
    }

    @Override public ParticleType<BlockParticleOption> m_6012_() { return type; }
    @Override public void m_7711_(FriendlyByteBuf buffer) { buffer.writeInt(state.m_60734_().id()); }
    @Override public String m_5942_() { return type + " " + state.m_60734_().name(); }
}
