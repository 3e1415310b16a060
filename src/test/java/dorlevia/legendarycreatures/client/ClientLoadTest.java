/*
 * Starts the client world and checks that each of the mod's particle types except the wisp has a
 * provider. For each simple particle type that has one, a particle can be made. It adds one of
 * each of the mod's entity types to the level and checks that each client copy has a renderer.
 * After a few ticks, it checks that each creature's texture appears among the frame's render
 * buffers, which shows the creature was drawn.
 */
package dorlevia.legendarycreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import dorlevia.legendarycreatures.LegendaryCreatures;
import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;

/**
 * After start each entity type has its renderer (its model and animation files found as it draws),
 * each particle type with a class its provider, which makes its particle.
 */
class ClientLoadTest {
    /**
     * Keeps only keys in the mod's namespace.
     */
    private static boolean ours(ResourceLocation key) { return key.getNamespace().equals(LegendaryCreatures.MOD_ID); }

    @Test
    void everyTypeHasItsRendererAndProviderAndTheFrameDrawsEachCreature() {
        // Makes sure the host has ticked once, so the client side exists.
        ClientWorld.level();
        Minecraft mc = Minecraft.m_91087_();
        for (ParticleType<?> type : ForgeRegistries.PARTICLE_TYPES.getValues()) {
            if (!ours(ForgeRegistries.PARTICLE_TYPES.getKey(type))) continue;
            // The wisp is the only one of the mod's particle types expected to have no provider,
            // and every other one must have a provider.
            assertEquals(type != ParticleTypeRegistry.WISP_PARTICLE.get(), mc.f_91061_.provider(type) != null, type.toString());
            // Its sprites come from its shipped particle definition.
            if (type instanceof SimpleParticleType simple && mc.f_91061_.provider(type) != null)
                assertNotNull(mc.f_91061_.m_107370_(simple, 0.5, 80, 0.5, 0, 0, 0), type.toString());
        }
        List<Entity> creatures = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (!ours(ForgeRegistries.ENTITY_TYPES.getKey(type))) continue;
            // Creatures are set 3 blocks apart along x, so none overlap. Each add ticks the host
            // once, so the client copy exists before its renderer is looked up.
            Entity entity = ClientWorld.add(type, 3 * creatures.size() + 0.5, 64, 8.5);
            assertNotNull(mc.m_91290_().m_114382_(ClientWorld.copyOf(entity)), type.toString());
            creatures.add(entity);
        }
        // Five ticks let frames be drawn with every creature present.
        TestHost.tick(5);
        for (Entity entity : creatures) {
            ResourceLocation texture = mc.m_91290_().m_114382_(ClientWorld.copyOf(entity)).m_5478_(ClientWorld.copyOf(entity));
            // The creature's texture must match the texture of at least one render type in the
            // frame's buffers.
            assertTrue(mc.frameBuffers().buffers().keySet().stream().map(RenderType::texture).anyMatch(texture::equals), texture.toString());
            entity.m_146870_();
        }
    }
}
