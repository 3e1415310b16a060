// Stand-in for Minecraft's ParticleEngine: the providers by particle type (each sprite-based one with the sprite set
// its type's particles/<name>.json lists), the live particles, their tick and their drawing, sheet by sheet.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;

import org.joml.Vector3f;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    @Nullable private ClientLevel level;

    public void m_107342_(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    private static ResourceLocation key(ParticleType<?> type) {
        ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (key == null) throw new IllegalArgumentException("Unregistered particle type " + type);
        return key;
    }

    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation key = key(type);
        providers.put(key, registration.m_107419_(new Sprites(key)));
    }

    // The provider registered for the type; null for none (or for a type not in the registry).
    @Nullable
    public ParticleProvider<?> provider(ParticleType<?> type) {
        ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        return key == null ? null : providers.get(key);
    }

    // Makes the particle through its type's provider and adds it; null when there is no provider, level or particle.
    @Nullable
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = make(options, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends ParticleOptions> Particle make(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) provider(options.m_6012_());
        return provider == null || level == null ? null : provider.m_6966_(options, level, x, y, z, xd, yd, zd);
    }

    public void m_107344_(Particle particle) { particles.add(particle); }

    public List<Particle> particles() { return particles; }

    public void m_107388_() {
        for (Particle particle : List.copyOf(particles)) particle.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    // Draws each live particle into the buffer of its sheet; a culled particle only when it is in front of the camera.
    public void render(Camera camera, float partialTick, Function<ParticleRenderType, BufferBuilder> sheets) {
        Vector3f look = new Vector3f(0, 0, -1).rotate(camera.m_253121_());
        Vec3 cam = camera.m_90583_();
        for (Particle particle : particles) {
            double dx = particle.f_107212_ - cam.f_82479_, dy = particle.f_107213_ - cam.f_82480_, dz = particle.f_107214_ - cam.f_82481_;
            if (particle.shouldCull() && dx * look.x() + dy * look.y() + dz * look.z() < 0) continue;
            particle.m_5744_(sheets.apply(particle.m_7556_()), camera, partialTick);
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    // The sprites named in assets/<ns>/particles/<name>.json, one below the other in the atlas (a blank sprite for each
    // listed texture: no art is shipped). Without the file the set is empty and picking a sprite from it fails.
    private static final class Sprites implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();

        Sprites(ResourceLocation type) {
            List<ResourceLocation> names = new ArrayList<>();
            InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream("assets/" + type.getNamespace() + "/particles/" + type.getPath() + ".json");
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) names.add(new ResourceLocation(e.getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            for (int i = 0; i < names.size(); i++) sprites.add(new TextureAtlasSprite(names.get(i), 0, 1, (float) i / names.size(), (float) (i + 1) / names.size()));
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprites.get(Math.min(sprites.size() - 1, age * (sprites.size() - 1) / Math.max(1, lifetime))); }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
    }
}
