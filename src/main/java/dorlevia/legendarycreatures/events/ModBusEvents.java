/*
 * Supplies the attribute sets for the mod's creature types when Forge fires
 * EntityAttributeCreationEvent on the mod event bus. The class-level annotation lets Forge find
 * the static handler without manual registration. The handler pairs each EntityType, read from its
 * EntityTypeRegistry supplier, with the value m_22265_ returns for the builder from that entity
 * class's static setCustomAttributes. Because the types are read with get() inside the handler,
 * this code relies on the event firing after the registry entries exist; reading them earlier, for
 * example into a static field, would fail.
 */
package dorlevia.legendarycreatures.events;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import dorlevia.legendarycreatures.entities.BullfrogEntity;
import dorlevia.legendarycreatures.entities.ButterflyEntity;
import dorlevia.legendarycreatures.entities.CorpseEaterEntity;
import dorlevia.legendarycreatures.entities.DragonflyEntity;
import dorlevia.legendarycreatures.entities.EnderWispEntity;
import dorlevia.legendarycreatures.entities.EnderWispPurseEntity;
import dorlevia.legendarycreatures.entities.EntArcherEntity;
import dorlevia.legendarycreatures.entities.EntBruteEntity;
import dorlevia.legendarycreatures.entities.EntSageEntity;
import dorlevia.legendarycreatures.entities.EntWarriorEntity;
import dorlevia.legendarycreatures.entities.EntlingEntity;
import dorlevia.legendarycreatures.entities.FairyEntity;
import dorlevia.legendarycreatures.entities.FluffEntity;
import dorlevia.legendarycreatures.entities.ForestMojoEntity;
import dorlevia.legendarycreatures.entities.FrogmanEntity;
import dorlevia.legendarycreatures.entities.HermitCrabEntity;
import dorlevia.legendarycreatures.entities.HoundEntity;
import dorlevia.legendarycreatures.entities.JinxEntity;
import dorlevia.legendarycreatures.entities.LadybugEntity;
import dorlevia.legendarycreatures.entities.MantisEntity;
import dorlevia.legendarycreatures.entities.MojoEntity;
import dorlevia.legendarycreatures.entities.NetherWispEntity;
import dorlevia.legendarycreatures.entities.NetherWispPurseEntity;
import dorlevia.legendarycreatures.entities.PartridgeEntity;
import dorlevia.legendarycreatures.entities.PeacockSpiderEntity;
import dorlevia.legendarycreatures.entities.RoosterEntity;
import dorlevia.legendarycreatures.entities.ScarabEntity;
import dorlevia.legendarycreatures.entities.ScarecrowEntity;
import dorlevia.legendarycreatures.entities.ScorpionBabyEntity;
import dorlevia.legendarycreatures.entities.ScorpionEntity;
import dorlevia.legendarycreatures.entities.ShroomlingEntity;
import dorlevia.legendarycreatures.entities.SkunkEntity;
import dorlevia.legendarycreatures.entities.WaspEntity;
import dorlevia.legendarycreatures.entities.WispEntity;
import dorlevia.legendarycreatures.entities.WispPurseEntity;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

/**
 * The bus must be MOD because EntityAttributeCreationEvent is posted there; on the default game
 * bus the handler would never run. The modid has to equal the mod's own id so the subscriber is
 * attached to this mod.
 */
@Mod.EventBusSubscriber(modid = "legendarycreatures", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModBusEvents {

    /**
     * Kept static because the annotation registers the class itself rather than an instance, and
     * only static handlers are picked up that way.
     */
    @SubscribeEvent
    public static void addEntityAttributes(EntityAttributeCreationEvent event) {
        // Each of the 35 calls has the same shape: the registry type first, then attributes from
        // the matching entity class. A creature type added to EntityTypeRegistry needs its own
        // line here. The desert mojo type takes its attributes from MojoEntity, not from a class
        // named after the desert.
        event.put(EntityTypeRegistry.DESERT_MOJO.get(), MojoEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.FOREST_MOJO.get(), ForestMojoEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.HOUND.get(), HoundEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.SCARECROW.get(), ScarecrowEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.SCORPION.get(), ScorpionEntity.setCustomAttributes().m_22265_());
        // The baby scorpion has its own class and registry entry, so its stats are set separately
        // from the adult's on the line above.
        event.put(EntityTypeRegistry.SCORPION_BABY.get(), ScorpionBabyEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.WISP.get(), WispEntity.setCustomAttributes().m_22265_());
        // Each wisp variant is paired with a separate purse type, and every purse takes its
        // attributes from its own class rather than from the wisp it belongs to.
        event.put(EntityTypeRegistry.WISP_PURSE.get(), WispPurseEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.NETHER_WISP.get(), NetherWispEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.NETHER_WISP_PURSE.get(), NetherWispPurseEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ENDER_WISP.get(), EnderWispEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ENDER_WISP_PURSE.get(), EnderWispPurseEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.CORPSE_EATER.get(), CorpseEaterEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.PEACOCK_SPIDER.get(), PeacockSpiderEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.BULLFROG.get(), BullfrogEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.BUTTERFLY.get(), ButterflyEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.DRAGONFLY.get(), DragonflyEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.LADYBUG.get(), LadybugEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.JINX.get(), JinxEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.FAIRY.get(), FairyEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.SKUNK.get(), SkunkEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.PARTRIDGE.get(), PartridgeEntity.setCustomAttributes().m_22265_());
        // The entling and each ent type read their own setCustomAttributes, so changing one ent's
        // stats leaves the others unchanged. ENT_BRUTE sits further down the list, which makes no
        // difference because each put is independent.
        event.put(EntityTypeRegistry.ENTLING.get(), EntlingEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ENT_WARRIOR.get(), EntWarriorEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ENT_ARCHER.get(), EntArcherEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ENT_SAGE.get(), EntSageEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.WASP.get(), WaspEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ENT_BRUTE.get(), EntBruteEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.ROOSTER.get(), RoosterEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.FLUFF.get(), FluffEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.FROGMAN.get(), FrogmanEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.SHROOMLING.get(), ShroomlingEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.SCARAB.get(), ScarabEntity.setCustomAttributes().m_22265_());
        event.put(EntityTypeRegistry.MANTIS.get(), MantisEntity.setCustomAttributes().m_22265_());
        // Last pairing. List order has no effect on the result, because each call keys on a
        // distinct type.
        event.put(EntityTypeRegistry.HERMIT_CRAB.get(), HermitCrabEntity.setCustomAttributes().m_22265_());
    }

}
