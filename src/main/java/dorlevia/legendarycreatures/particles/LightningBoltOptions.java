/*
 * Particle options carrying an offset vector and an int color, with three forms that must agree:
 * CODEC maps the fields "offset" and "color", DESERIALIZER reads the space-separated text and the
 * network buffer, and m_7711_ and m_5942_ write the buffer and text forms.
 */
package dorlevia.legendarycreatures.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;

public record LightningBoltOptions(Vector3f offset, int color) implements ParticleOptions {

    public static final Codec<LightningBoltOptions> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    ExtraCodecs.f_252432_.fieldOf("offset").forGetter(LightningBoltOptions::offset),
                    Codec.INT.fieldOf("color").forGetter(LightningBoltOptions::color)
            ).apply(instance, LightningBoltOptions::new)
    );
    public static final Deserializer<LightningBoltOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public LightningBoltOptions m_5739_(ParticleType<LightningBoltOptions> particleType, StringReader reader) throws CommandSyntaxException {
            // Each value must be preceded by one space, as in " 0.5 1 -0.25 42"; a missing space
            // or a bad number makes StringReader throw CommandSyntaxException.
            reader.expect(' ');
            float x = reader.readFloat();
            reader.expect(' ');
            float y = reader.readFloat();
            reader.expect(' ');
            float z = reader.readFloat();
            reader.expect(' ');
            int color = reader.readInt();

            return new LightningBoltOptions(new Vector3f(x, y, z), color);
        }

        @Override
        public LightningBoltOptions m_6507_(ParticleType<LightningBoltOptions> particleType, FriendlyByteBuf buffer) {
            // Arguments are evaluated left to right, so the reads take x, y, z and then color,
            // matching the write order in m_7711_.
            return new LightningBoltOptions(new Vector3f(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()), buffer.readInt());
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        return ParticleTypeRegistry.LIGHTNING_BOLT.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(offset.x());
        buffer.writeFloat(offset.y());
        buffer.writeFloat(offset.z());
        buffer.writeInt(color);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale; offsets are
        // rounded to two places, so 0.125 prints as 0.13.
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %d", ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()), this.offset.x(), this.offset.y(), this.offset.z(), this.color);
    }
}
