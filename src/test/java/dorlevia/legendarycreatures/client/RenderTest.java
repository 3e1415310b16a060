package dorlevia.legendarycreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

import dorlevia.legendarycreatures.LegendaryCreatures;
import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.entities.WispEntity;
import dorlevia.legendarycreatures.entities.render.ShadowPass;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** J30: renderers pick texture and model by state, draw their layers, and skip far entities in a shadow pass. */
class RenderTest {
    @BeforeAll
    static void boot() {
        ClientWorld.level();
    }

    private static Set<String> textures() {
        return Minecraft.m_91087_().frameBuffers().buffers().keySet().stream().map(t -> t.texture().getPath()).collect(Collectors.toSet());
    }

    private static ResourceLocation texture(String path) { return new ResourceLocation(LegendaryCreatures.MOD_ID, path); }

    private static void setVariant(FairyEntity fairy, int variant) {
        CompoundTag tag = fairy.m_20240_(new CompoundTag());
        tag.m_128405_("Variant", variant);
        fairy.m_20258_(tag);
        TestHost.tick(1);
    }

    @Test
    void fairyShowsItsVariantItsPropsAndTheFlowerItHolds() {
        FairyEntity fairy = ClientWorld.add(EntityTypeRegistry.FAIRY.get(), 10.5, 66, -10.5);
        setVariant(fairy, 5);
        assertTrue(textures().containsAll(Set.of("textures/entity/fairy_beach.png", "textures/entity/fairy_beach_prop.png")), textures().toString());
        // The prop layer shows every bone again once it is done.
        GeoRenderer<?> renderer = (GeoRenderer<?>) Minecraft.m_91087_().m_91290_().m_114382_(ClientWorld.copyOf(fairy));
        BakedGeoModel beach = renderer.getGeoModel().getBakedModel(texture("geo/fairy_beach.geo.json"));
        for (String bone : List.of("head", "bone2", "bone3")) assertFalse(beach.getBone(bone).map(GeoBone::isHidden).orElse(true), bone);
        // The shadow: 0.3 either side.
        BufferBuilder shadows = Minecraft.m_91087_().frameBuffers().buffers().entrySet().stream()
                .filter(e -> e.getKey().name().equals("entity_shadow")).findFirst().orElseThrow().getValue();
        List<Vertex> v = shadows.vertices();
        boolean found = false;
        for (int i = 0; i + 3 < v.size(); i += 4) found |= Math.abs(v.get(i + 2).x() - v.get(i).x() - 0.6f) < 1e-4f;
        assertTrue(found, "a shadow 0.6 across");

        setVariant(fairy, 1);
        assertTrue(textures().contains("textures/entity/fairy_birch.png"));
        assertFalse(textures().contains("textures/entity/fairy_beach_prop.png"), "birch has no props");
        assertFalse(textures().contains("textures/item/poppy.png"));

        ServerPlayer player = ClientWorld.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41940_));
        fairy.m_6096_(player, InteractionHand.MAIN_HAND);
        TestHost.tick(FairyEntity.EMOTE_TICKS + 1);
        BufferBuilder flower = Minecraft.m_91087_().frameBuffers().buffers().get(RenderType.m_110452_(new ResourceLocation("minecraft", "textures/item/poppy.png")));
        assertEquals(4, flower.vertices().size(), "the held flower, drawn once at the head bone");
        fairy.m_146870_();
    }

    @Test
    void wispsShareTheWispModel() {
        WispEntity wisp = ClientWorld.add(EntityTypeRegistry.NETHER_WISP.get(), 14.5, 66, -10.5);
        assertEquals(texture("textures/entity/wisp.png"), Minecraft.m_91087_().m_91290_().m_114382_(ClientWorld.copyOf(wisp)).m_5478_(ClientWorld.copyOf(wisp)));
        wisp.m_146870_();
    }

    @Test
    void farEntitiesAreSkippedOnlyDuringAnIrisShadowPass() throws ReflectiveOperationException {
        Entity camera = Minecraft.m_91087_().m_91288_();
        WispEntity nearWisp = ClientWorld.add(EntityTypeRegistry.WISP.get(), camera.m_20185_() + 5, 66, camera.m_20189_());
        WispEntity farWisp = ClientWorld.add(EntityTypeRegistry.WISP.get(), camera.m_20185_() + 25, 66, camera.m_20189_());
        Entity near = ClientWorld.copyOf(nearWisp), far = ClientWorld.copyOf(farWisp);
        Field resolved = ShadowPass.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        boolean oculus = LegendaryCreatures.oculusLoaded;
        try {
            LegendaryCreatures.oculusLoaded = true;
            resolved.setBoolean(null, false);
            assertFalse(ShadowPass.shouldSkip(far), "no shadow pass");
            IrisApi.getInstance().setRenderingShadowPass(true);
            assertTrue(ShadowPass.shouldSkip(far));
            assertFalse(ShadowPass.shouldSkip(near));
        } finally {
            IrisApi.getInstance().setRenderingShadowPass(false);
            LegendaryCreatures.oculusLoaded = oculus;
            resolved.setBoolean(null, false);
            nearWisp.m_146870_();
            farWisp.m_146870_();
        }
    }
}
