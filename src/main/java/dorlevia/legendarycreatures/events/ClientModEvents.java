/*
 * Three client-side subscribers on the mod bus. One gives FlowerCrownModel its layer definition.
 * One maps each entity type to a renderer: dedicated renderer classes, configured shared
 * renderers, or the geo helper that builds a GeoEntityRenderer named after the type's registry
 * path. One registers sprite sets, partly by hand and partly by loops over the numbered smoke and
 * combat effect tables in ParticleTypeRegistry.
 */
package dorlevia.legendarycreatures.events;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import dorlevia.legendarycreatures.entities.render.BroodRenderer;
import dorlevia.legendarycreatures.entities.render.EntArrowRenderer;
import dorlevia.legendarycreatures.entities.render.EntBruteHammerRenderer;
import dorlevia.legendarycreatures.entities.render.EntRenderer;
import dorlevia.legendarycreatures.entities.render.EntVfxRenderer;
import dorlevia.legendarycreatures.entities.render.FairyRenderer;
import dorlevia.legendarycreatures.entities.render.ForestWispRenderer;
import dorlevia.legendarycreatures.entities.render.PartridgeRenderer;
import dorlevia.legendarycreatures.entities.render.SkunkRenderer;
import dorlevia.legendarycreatures.entities.render.WaspRenderer;
import dorlevia.legendarycreatures.entities.render.model.EntlingModel;
import dorlevia.legendarycreatures.entities.render.model.LcGeoModel;
import dorlevia.legendarycreatures.entities.render.model.WispModel;

import dorlevia.legendarycreatures.items.render.model.FlowerCrownModel;
import dorlevia.legendarycreatures.particles.BranchParticle;
import dorlevia.legendarycreatures.particles.CorpseSplatter;
import dorlevia.legendarycreatures.particles.CrowsParticle;
import dorlevia.legendarycreatures.particles.DesertMojoParticle;
import dorlevia.legendarycreatures.particles.FairyLeafParticle;
import dorlevia.legendarycreatures.particles.LightningBoltParticle;
import dorlevia.legendarycreatures.particles.SleepingParticle;
import dorlevia.legendarycreatures.particles.SmokeFxParticle;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;

/**
 * Client registration on the mod bus: a provider for every particle type that has a particle class (wisp_particle has
 * none) and a renderer for every entity type.
 */
@Mod.EventBusSubscriber(modid = "legendarycreatures", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The layer is registered under FlowerCrownModel.LAYER_LOCATION, with createBodyLayer
        // supplying the definition whenever the event asks for it.
        event.registerLayerDefinition(FlowerCrownModel.LAYER_LOCATION, FlowerCrownModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityTypeRegistry.FAIRY.get(), FairyRenderer::new);
        event.registerEntityRenderer(EntityTypeRegistry.WASP.get(), WaspRenderer::new);
        event.registerEntityRenderer(EntityTypeRegistry.SKUNK.get(), SkunkRenderer::new);
        event.registerEntityRenderer(EntityTypeRegistry.PARTRIDGE.get(), PartridgeRenderer::new);
        // ROOSTER and FLUFF share BroodRenderer and differ only in the name string and the two
        // float arguments.
        event.registerEntityRenderer(EntityTypeRegistry.ROOSTER.get(), ctx -> new BroodRenderer<>(ctx, "rooster", 0.5F, 0.25F));
        event.registerEntityRenderer(EntityTypeRegistry.FLUFF.get(), ctx -> new BroodRenderer<>(ctx, "fluff", 0.6F, 0.3F));
        // ENTLING hands EntRenderer a ready EntlingModel, while the other ent types pass a name,
        // so EntRenderer is built through two different constructors.
        event.registerEntityRenderer(EntityTypeRegistry.ENTLING.get(), ctx -> new EntRenderer<>(ctx, new EntlingModel(), 0.4F));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_WARRIOR.get(), ctx -> new EntRenderer<>(ctx, "ent_warrior", 0.5F));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_ARCHER.get(), ctx -> new EntRenderer<>(ctx, "ent_archer", 0.45F));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_SAGE.get(), ctx -> new EntRenderer<>(ctx, "ent_sage", 0.6F));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_BRUTE.get(), ctx -> new EntRenderer<>(ctx, "ent_brute", 0.9F));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_ARROW.get(), EntArrowRenderer::new);
        event.registerEntityRenderer(EntityTypeRegistry.ENT_BRUTE_HAMMER.get(), EntBruteHammerRenderer::new);
        // The three effect entities share EntVfxRenderer, and only the leaf tornado passes true.
        event.registerEntityRenderer(EntityTypeRegistry.ENT_LEAF_TORNADO.get(), ctx -> new EntVfxRenderer<>(ctx, "ent_leaf_tornado", true));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_ROOT_SPIKE.get(), ctx -> new EntVfxRenderer<>(ctx, "ent_root_spike", false));
        event.registerEntityRenderer(EntityTypeRegistry.ENT_ROOT_TRAP.get(), ctx -> new EntVfxRenderer<>(ctx, "ent_root_trap", false));
        event.registerEntityRenderer(EntityTypeRegistry.FOREST_WISP.get(), ForestWispRenderer::new);
        // The three wisp types share the same rendering, and each factory call builds its own
        // WispModel. The wisp purses go through geo instead.
        event.registerEntityRenderer(EntityTypeRegistry.WISP.get(), ctx -> new GeoEntityRenderer<>(ctx, new WispModel()));
        event.registerEntityRenderer(EntityTypeRegistry.NETHER_WISP.get(), ctx -> new GeoEntityRenderer<>(ctx, new WispModel()));
        event.registerEntityRenderer(EntityTypeRegistry.ENDER_WISP.get(), ctx -> new GeoEntityRenderer<>(ctx, new WispModel()));

        // The creatures without a renderer class of their own: the model, texture and animations named after the type.
        geo(event, EntityTypeRegistry.DESERT_MOJO);
        // geo bounds its type to Entity & GeoAnimatable, so a type added to this list that lacks
        // GeoAnimatable fails to compile.
        geo(event, EntityTypeRegistry.FOREST_MOJO);
        geo(event, EntityTypeRegistry.HOUND);
        geo(event, EntityTypeRegistry.SCARECROW);
        geo(event, EntityTypeRegistry.SCORPION);
        geo(event, EntityTypeRegistry.SCORPION_BABY);
        geo(event, EntityTypeRegistry.WISP_PURSE);
        geo(event, EntityTypeRegistry.NETHER_WISP_PURSE);
        geo(event, EntityTypeRegistry.ENDER_WISP_PURSE);
        geo(event, EntityTypeRegistry.CORPSE_EATER);
        geo(event, EntityTypeRegistry.PEACOCK_SPIDER);
        geo(event, EntityTypeRegistry.BULLFROG);
        geo(event, EntityTypeRegistry.BUTTERFLY);
        geo(event, EntityTypeRegistry.DRAGONFLY);
        geo(event, EntityTypeRegistry.LADYBUG);
        geo(event, EntityTypeRegistry.JINX);
        geo(event, EntityTypeRegistry.FROGMAN);
        geo(event, EntityTypeRegistry.SHROOMLING);
        geo(event, EntityTypeRegistry.SCARAB);
        geo(event, EntityTypeRegistry.MANTIS);
        geo(event, EntityTypeRegistry.HERMIT_CRAB);
    }

    /**
     * The lambda builds a new GeoEntityRenderer and LcGeoModel each time the event invokes the
     * factory.
     */
    private static <T extends Entity & GeoAnimatable> void geo(EntityRenderersEvent.RegisterRenderers event, RegistryObject<EntityType<T>> type) {
        // The path is read once, outside the lambda, so for an id whose path is example, every
        // renderer is built on LcGeoModel("example").
        String name = type.getId().getPath();
        event.registerEntityRenderer(type.get(), ctx -> new GeoEntityRenderer<>(ctx, new LcGeoModel<>(name)));
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ParticleTypeRegistry.CORPSE_SPLATTER.get(), CorpseSplatter.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.DESERT_MOJO_PARTICLE.get(), DesertMojoParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.CROWS_PARTICLE.get(), CrowsParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.SLEEPING_PARTICLE.get(), SleepingParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.ENT_BRANCH.get(), BranchParticle.Factory::new);
        // The six fairy leaf types all use FairyLeafParticle.Factory, so they differ only by the
        // sprite set each type loads.
        event.registerSpriteSet(ParticleTypeRegistry.FAIRY_CHERRY_LEAVES.get(), FairyLeafParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.FAIRY_BIRCH_LEAVES.get(), FairyLeafParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.FAIRY_DARK_LEAVES.get(), FairyLeafParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.FAIRY_TAIGA_LEAVES.get(), FairyLeafParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.FAIRY_BEACH_LEAVES.get(), FairyLeafParticle.Factory::new);
        event.registerSpriteSet(ParticleTypeRegistry.FAIRY_BADLANDS_LEAVES.get(), FairyLeafParticle.Factory::new);
        // LIGHTNING_BOLT is the one hand-registered type that uses a Provider rather than a
        // Factory.
        event.registerSpriteSet(ParticleTypeRegistry.LIGHTNING_BOLT.get(), LightningBoltParticle.Provider::new);

        // Numbers run from 1 through SMOKE_FX_COUNT inclusive, and frames come from index number -
        // 1. Number 1 reads SMOKE_FX_FRAMES[0], so the array needs at least SMOKE_FX_COUNT
        // entries.
        for (int number = 1; number <= ParticleTypeRegistry.SMOKE_FX_COUNT; number++) {
            int frames = ParticleTypeRegistry.SMOKE_FX_FRAMES[number - 1];
            // Only the SMOKE_FX_UPRIGHT number gets a scaled size and the false, true flags. All
            // the others use the two-argument Factory.
            if (number == ParticleTypeRegistry.SMOKE_FX_UPRIGHT) {
                float size = SmokeFxParticle.BASE_SIZE * ParticleTypeRegistry.SMOKE_FX_UPRIGHT_SCALE;
                // Java lets a lambda capture only effectively final locals, so frames and size are
                // fresh per iteration and each factory keeps its own values.
                event.registerSpriteSet(ParticleTypeRegistry.smokeFx(number), sprites -> new SmokeFxParticle.Factory(sprites, frames, size, false, true));
            } else {
                event.registerSpriteSet(ParticleTypeRegistry.smokeFx(number), sprites -> new SmokeFxParticle.Factory(sprites, frames));
            }
        }
        // The loop length comes from COMBAT_FX_NUMBERS, so COMBAT_FX_FRAMES and COMBAT_FX_SIZES
        // must have at least as many entries, read at the same index.
        for (int i = 0; i < ParticleTypeRegistry.COMBAT_FX_NUMBERS.length; i++) {
            int frames = ParticleTypeRegistry.COMBAT_FX_FRAMES[i];
            float size = ParticleTypeRegistry.COMBAT_FX_SIZES[i];
            // Combat effects reuse SmokeFxParticle.Factory with true as the fourth argument, and
            // combatFx maps each listed number to its particle type.
            event.registerSpriteSet(ParticleTypeRegistry.combatFx(ParticleTypeRegistry.COMBAT_FX_NUMBERS[i]), sprites -> new SmokeFxParticle.Factory(sprites, frames, size, true));
        }
    }
}
