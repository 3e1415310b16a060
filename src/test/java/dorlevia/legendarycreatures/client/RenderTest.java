/*
 * Adds mod entities to the client test world, changes their saved state or uses an item on them,
 * and renders their client copy through the registered renderer into a fresh buffer source. Each
 * test then reads which render types, textures, vertices and bone states came out. The helpers
 * build on each other: draw, renderer and bone go through the client copy, textures and
 * shadowWidth read draw's result, and load changes one saved value and ticks once so the copy
 * picks it up. Each test places its entities at its own coordinates and removes them at the end.
 * Two tests set LegendaryCreatures.oculusLoaded for a while and restore it.
 */
package dorlevia.legendarycreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

import dorlevia.legendarycreatures.LegendaryCreatures;
import dorlevia.legendarycreatures.TestHost;
import dorlevia.legendarycreatures.entities.EntBruteEntity;
import dorlevia.legendarycreatures.entities.EntBruteHammerEntity;
import dorlevia.legendarycreatures.entities.EntScene;
import dorlevia.legendarycreatures.entities.EntlingEntity;
import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.entities.ForestWispEntity;
import dorlevia.legendarycreatures.entities.PartridgeEntity;
import dorlevia.legendarycreatures.entities.RoosterEntity;
import dorlevia.legendarycreatures.entities.WispEntity;
import dorlevia.legendarycreatures.entities.render.EntRenderer;
import dorlevia.legendarycreatures.entities.render.ForestWispRenderer;
import dorlevia.legendarycreatures.entities.render.PartridgeRenderer;
import dorlevia.legendarycreatures.entities.render.ShadowPass;
import dorlevia.legendarycreatures.entities.render.model.EntlingModel;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/** Renderers pick texture and model by state, turn heads and bones, draw their layers, and skip far entities in a shadow pass. */
class RenderTest {
    @BeforeAll
    static void boot() {
        // Boots the client world once for the class.
        ClientWorld.level();
    }

    /** What the registered renderer draws of the entity's client copy, as the frame draws it. */
    private static Map<RenderType, BufferBuilder> draw(Entity entity) {
        // Renders the client copy, not the server entity, at the origin with its own yaw and
        // partial tick 1 into a fresh buffer source. The map holds one buffer per render type
        // used.
        Entity copy = ClientWorld.copyOf(entity);
        MultiBufferSource.BufferSource into = new MultiBufferSource.BufferSource();
        Minecraft.m_91087_().m_91290_().m_114384_(copy, 0, 0, 0, copy.m_146908_(), 1.0F, new PoseStack(), into, 0xF00000);
        return into.buffers();
    }

    private static Set<String> textures(Map<RenderType, BufferBuilder> drawn) {
        // Keeps only the path without its namespace, so vanilla and mod textures compare by path
        // alone.
        return drawn.keySet().stream().map(t -> t.texture().getPath()).collect(Collectors.toSet());
    }

    private static float shadowWidth(Map<RenderType, BufferBuilder> drawn) {
        // Picks the buffer whose render type is named entity_shadow, and throws if there is none.
        // Corners 0 and 2 are opposite, so their x difference is the shadow's full width, twice
        // its radius.
        List<Vertex> v = drawn.entrySet().stream().filter(e -> e.getKey().name().equals("entity_shadow")).findFirst().orElseThrow().getValue().vertices();
        return v.get(2).x() - v.get(0).x();
    }

    private static EntityRenderer<? super Entity> renderer(Entity entity) { return Minecraft.m_91087_().m_91290_().m_114382_(ClientWorld.copyOf(entity)); }

    private static GeoBone bone(Entity entity, String model, String name) {
        // Fetches the named bone from the model baked from geo/<model>.geo.json; it carries
        // whatever state the last draw left on it.
        return ((GeoRenderer<?>) renderer(entity)).getGeoModel().getBakedModel(location("geo/" + model + ".geo.json")).getBone(name).orElseThrow();
    }

    private static ResourceLocation location(String path) { return new ResourceLocation(LegendaryCreatures.MOD_ID, path); }

    /** Loads the entity from its own saved tag with one value changed, then syncs it. */
    private static void load(Entity entity, String key, long value) {
        // The entity's own saved tag is read back with one key changed, so nothing else changes,
        // and the tick carries the change to the client copy.
        CompoundTag tag = entity.m_20240_(new CompoundTag());
        tag.m_128356_(key, value);
        entity.m_20258_(tag);
        TestHost.tick(1);
    }

    @Test
    void fairyShowsItsVariantItsPropsAndTheFlowerItHolds() {
        FairyEntity fairy = ClientWorld.add(EntityTypeRegistry.FAIRY.get(), 5010.5, 66, 10.5);
        // Variant 5 must show the beach texture and its prop layer.
        load(fairy, "Variant", 5);
        assertTrue(textures(draw(fairy)).containsAll(Set.of("textures/entity/fairy_beach.png", "textures/entity/fairy_beach_prop.png")));
        // The prop layer shows every bone again once it is done.
        for (String bone : List.of("head", "bone2", "bone3")) assertFalse(bone(fairy, "fairy_beach", bone).isHidden(), bone);
        // A full width of 0.6 means a shadow radius of 0.3.
        assertEquals(0.6f, shadowWidth(draw(fairy)), 1e-4f);

        load(fairy, "Variant", 1);
        Set<String> birch = textures(draw(fairy));
        assertTrue(birch.contains("textures/entity/fairy_birch.png"));
        assertFalse(birch.contains("textures/entity/fairy_beach_prop.png"), "birch has no props");
        assertFalse(birch.contains("textures/item/poppy.png"));
        load(fairy, "Variant", 9);
        assertTrue(textures(draw(fairy)).contains("textures/entity/fairy_cherry.png"), "an unknown variant falls back to cherry");

        ServerPlayer player = ClientWorld.player();
        // The item is used on the fairy, and waiting out EMOTE_TICKS lets it hold the flower,
        // whose poppy texture must then be one quad.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41940_));
        fairy.m_6096_(player, InteractionHand.MAIN_HAND);
        TestHost.tick(FairyEntity.EMOTE_TICKS + 1);
        BufferBuilder flower = draw(fairy).get(RenderType.m_110452_(new ResourceLocation("minecraft", "textures/item/poppy.png")));
        assertEquals(4, flower.vertices().size(), "the held flower, drawn once at the head bone");
        // Empties the hand and removes the fairy so later tests start without them.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        fairy.m_146870_();
    }

    @Test
    void entlingTextureAndGlowFollowItsLevelWithTheGlowLayerOfItsTime() {
        EntlingEntity entling = ClientWorld.add(EntityTypeRegistry.ENTLING.get(), 5020.5, 64, 20.5);
        for (int level = 1; level <= 3; level++) {
            load(entling, "Level", level);
            // Level 1 uses the bare name and levels 2 and 3 append the number, as in
            // textures/entity/entling3.png.
            String name = "textures/entity/entling" + (level == 1 ? "" : level);
            // Without Oculus there is one base layer and one glowmask layer of that level's
            // textures, not counting the shadow.
            assertEquals(Set.of(RenderType.m_110458_(location(name + ".png")), RenderType.m_110488_(location(name + "_glowmask.png"))),
                    draw(entling).keySet().stream().filter(t -> !t.name().equals("entity_shadow")).collect(Collectors.toSet()));
        }
        // A renderer built while Oculus is loaded glows through its own layer, emissive.
        boolean oculus = LegendaryCreatures.oculusLoaded;
        LegendaryCreatures.oculusLoaded = true;
        // The flag is only set around the constructor, and the emissive layer below still appears,
        // so the renderer reads the flag when it is built.
        EntRenderer<EntlingEntity> withOculus = new EntRenderer<>(new EntityRendererProvider.Context(Minecraft.m_91087_().m_91290_()), new EntlingModel(), 0.4F);
        LegendaryCreatures.oculusLoaded = oculus;
        MultiBufferSource.BufferSource into = new MultiBufferSource.BufferSource();
        // Calling the renderer directly draws only its own layers, with no shadow. The entling is
        // still at level 3 from the loop.
        withOculus.m_7392_(ClientWorld.copyOf(entling), 0, 1.0F, new PoseStack(), into, 0xF00000);
        assertEquals(Set.of(RenderType.m_110458_(location("textures/entity/entling3.png")), RenderType.m_234338_(location("textures/entity/entling3_glowmask.png"))),
                into.buffers().keySet());
        entling.m_146870_();
    }

    @Test
    void broodShowsItsShearsScalesItsShadowAndTurnsItsHeadUnlessGrowing() {
        RoosterEntity rooster = ClientWorld.add(EntityTypeRegistry.ROOSTER.get(), 5040.5, 64, 40.5);
        // The shadow's full width is twice its radius, here 0.5 scaled by MODEL_SCALE.
        assertEquals(2 * 0.5F * RoosterEntity.MODEL_SCALE, shadowWidth(draw(rooster)), 1e-4f, "the adult's shadow at its model scale");
        // A ShearReadyAt 1000 ticks past the level's time must bring in the shears texture.
        load(rooster, "ShearReadyAt", rooster.m_9236_().m_46467_() + 1000);
        assertTrue(textures(draw(rooster)).contains("textures/entity/rooster_shears.png"));

        // The head turns with the look, clamped to 60 degrees of yaw and 40 of pitch.
        RoosterEntity copy = ClientWorld.copyOf(rooster);
        // Head yaw 90 past the body yaw and pitch -50 both exceed the clamps; they are set on the
        // client copy that draw renders.
        copy.f_20885_ = copy.f_20883_ + 90;
        copy.m_146926_(-50);
        draw(rooster);
        GeoBone head = bone(rooster, "rooster", "h_head");
        assertEquals(Math.toRadians(60), head.getRotY(), 1e-4);
        assertEquals(Math.toRadians(-40), head.getRotX(), 1e-4);

        rooster.setYoung(true);
        TestHost.tick(1);
        // The baby's shadow radius is 0.25, so the full width is 0.5.
        assertEquals(2 * 0.25F, shadowWidth(draw(rooster)), 1e-4f, "the baby's shadow");
        ServerPlayer player = ClientWorld.player();
        // Using the held item on the baby must set it growing, as asserted below; the hand is
        // emptied right after.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_271471_));
        rooster.m_6096_(player, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        TestHost.tick(1);
        assertTrue(copy.isGrowing());
        // The same out-of-range head yaw is set again, but while growing the head must stay at 0.
        copy.f_20885_ = copy.f_20883_ + 90;
        draw(rooster);
        assertEquals(0, head.getRotY(), 1e-4, "no head turning while growing");
        rooster.m_146870_();
    }

    @Test
    void forestWispCyclesItsFiveFramesOneATick() {
        ForestWispEntity wisp = ClientWorld.add(EntityTypeRegistry.FOREST_WISP.get(), 5060.5, 66, 60.5);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < ForestWispRenderer.FRAMES; i++) {
            TestHost.tick(1);
            // The expected frame is the client copy's f_19797_ modulo FRAMES, so FRAMES
            // consecutive ticks must show each frame once.
            String frame = "textures/entity/forest_wisp_" + ClientWorld.copyOf(wisp).f_19797_ % ForestWispRenderer.FRAMES + ".png";
            assertEquals(Set.of(RenderType.m_234338_(location(frame))), draw(wisp).keySet());
            seen.add(frame);
        }
        assertEquals(ForestWispRenderer.FRAMES, seen.size());
        wisp.m_146870_();
    }

    @Test
    void partridgeSpinsOnlyWhileFalling() throws ReflectiveOperationException {
        PartridgeEntity bird = ClientWorld.add(EntityTypeRegistry.PARTRIDGE.get(), 5080.5, 70, 80.5);
        // Damage from the player must put the bird into its fall, as asserted below.
        bird.m_6469_(bird.m_269291_().m_269075_(ClientWorld.player()), 1);
        TestHost.tick(2);
        PartridgeEntity copy = ClientWorld.copyOf(bird);
        // applyRotations is reached through reflection and called with age 5, body yaw 0 and
        // partial tick 1.
        Method rotations = PartridgeRenderer.class.getDeclaredMethod("applyRotations", PartridgeEntity.class, PoseStack.class, float.class, float.class, float.class);
        rotations.setAccessible(true);
        // Body yaw 0 turns the model 180 degrees; at age 5 the fall adds 90 more.
        PoseStack pose = new PoseStack();
        assertTrue(copy.isFalling());
        rotations.invoke(renderer(bird), copy, pose, 5F, 0F, 1F);
        // With both turns the x axis must point along +z.
        assertEquals(1, pose.m_85850_().m_252922_().transformDirection(new Vector3f(1, 0, 0)).z(), 1e-4);
        // Waits at most 100 ticks for the bird to land, then one more tick so the client copy sees
        // it.
        for (int i = 0; i < 100 && !bird.m_20096_(); i++) TestHost.tick(1);
        TestHost.tick(1);
        assertTrue(copy.isStunned() && !copy.isFalling(), "stunned on the ground");
        pose = new PoseStack();
        rotations.invoke(renderer(bird), copy, pose, 5F, 0F, 1F);
        // On the ground only the 180 degree turn is left, so x maps to -x.
        assertEquals(-1, pose.m_85850_().m_252922_().transformDirection(new Vector3f(1, 0, 0)).x(), 1e-4);
        bird.m_146870_();
    }

    @Test
    void bruteHammerShowsTheHammerOfItsState() {
        // The target stands 15 blocks south of where the brute is placed.
        ServerPlayer target = new ServerPlayer(ClientWorld.level());
        target.m_7678_(5100.5, 64, 115.5, 0, 0);
        ClientWorld.level().m_7967_(target);
        EntBruteEntity brute = ClientWorld.add(EntityTypeRegistry.ENT_BRUTE.get(), 5100.5, 64, 100.5);
        // In flight, only the brute's texture and the shadow must be drawn for the hammer.
        EntBruteHammerEntity hammer = EntScene.thrownHammer(target, brute);
        assertEquals(Set.of("textures/entity/ent_brute.png", "textures/misc/shadow.png"), textures(draw(hammer)));
        for (int i = 0; i < 60 && !hammer.isLanded(); i++) TestHost.tick(1);
        TestHost.tick(1);
        assertTrue(bone(hammer, "ent_brute_hammer", "hammer").isHidden() && !bone(hammer, "ent_brute_hammer", "hammer_landed").isHidden(), "landed");
        // Ticks until the hammer's f_19797_ is one past RETURN_START_TICK, when it must have left
        // the ground again.
        TestHost.tick(EntBruteHammerEntity.RETURN_START_TICK + 1 - hammer.f_19797_);
        assertFalse(hammer.isLanded());
        assertTrue(!bone(hammer, "ent_brute_hammer", "hammer").isHidden() && bone(hammer, "ent_brute_hammer", "hammer_landed").isHidden(), "flying back");
        hammer.m_146870_();
        brute.m_146870_();
        target.m_146870_();
    }

    @Test
    void farEntitiesAreSkippedOnlyDuringAnIrisShadowPass() throws ReflectiveOperationException {
        Entity camera = Minecraft.m_91087_().m_91288_();
        // The wisp is 5 blocks east of the camera entity; the ent and the rooster are placed at x
        // 5180 and beyond.
        WispEntity nearWisp = ClientWorld.add(EntityTypeRegistry.WISP.get(), camera.m_20185_() + 5, 66, camera.m_20189_());
        EntlingEntity farEnt = ClientWorld.add(EntityTypeRegistry.ENTLING.get(), 5180.5, 64, 20.5);
        RoosterEntity farBrood = ClientWorld.add(EntityTypeRegistry.ROOSTER.get(), 5184.5, 64, 20.5);
        Entity near = ClientWorld.copyOf(nearWisp), far = ClientWorld.copyOf(farEnt);
        // The private static field resolved is set to false before and after, so the state this
        // test sets up does not carry into other tests.
        Field resolved = ShadowPass.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        boolean oculus = LegendaryCreatures.oculusLoaded;
        try {
            LegendaryCreatures.oculusLoaded = true;
            resolved.setBoolean(null, false);
            // With oculusLoaded set but no shadow pass running, even the far entity is not
            // skipped.
            assertFalse(ShadowPass.shouldSkip(far), "no shadow pass");
            IrisApi.getInstance().setRenderingShadowPass(true);
            // In the shadow pass the near wisp is still drawn.
            assertFalse(ShadowPass.shouldSkip(near));
            // The ent and brood renderers draw no model of a far entity in the pass, only the host's shadow.
            for (Entity e : List.of(farEnt, farBrood)) assertEquals(Set.of("textures/misc/shadow.png"), textures(draw(e)), e.toString());
        } finally {
            // Runs even when an assertion fails: it ends the shadow pass, restores the flag and
            // the field, and removes the three entities.
            IrisApi.getInstance().setRenderingShadowPass(false);
            LegendaryCreatures.oculusLoaded = oculus;
            resolved.setBoolean(null, false);
            nearWisp.m_146870_();
            farEnt.m_146870_();
            farBrood.m_146870_();
        }
    }
}
