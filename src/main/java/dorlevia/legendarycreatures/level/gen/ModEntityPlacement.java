/*
 * Registers, for each of the mod's entity types, how it may be placed when spawning: a placement
 * type, the heightmap used to find the surface, and a predicate that decides each spawn attempt.
 * Most ground creatures share the hostile-surface predicate, while some have their own. After the
 * first group of placements, those same types except CORPSE_EATER are passed to
 * markSurfaceDayType. The wisps and the ambient creatures registered last are not marked. Every
 * entry calls get() on its registry holder, so the entity types must already be registered when
 * this runs.
 */
package dorlevia.legendarycreatures.level.gen;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

import dorlevia.legendarycreatures.entities.MojoEntity;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;

public class ModEntityPlacement {
    /**
     * Must run only once, because the SpawnPlacements registration method rejects a second
     * registration for the same entity type. Each call pairs one type with ON_GROUND or
     * NO_RESTRICTIONS, with the MOTION_BLOCKING_NO_LEAVES heightmap, which ignores leaf blocks
     * when finding the top block, and with a predicate method reference.
     */
    public static void spawnPlacement() {
        // Both mojo variants use the predicate defined on MojoEntity instead of one from
        // ModSpawnRules.
        SpawnPlacements.m_21754_(EntityTypeRegistry.DESERT_MOJO.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, MojoEntity::checkMojoSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.FOREST_MOJO.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, MojoEntity::checkMojoSpawnRules);
        // The hostile-surface predicate is reused by every type that names it here, so a change to
        // that method changes spawning for all of them at once.
        SpawnPlacements.m_21754_(EntityTypeRegistry.HOUND.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.JINX.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.SKUNK.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ENTLING.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ENT_WARRIOR.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ENT_ARCHER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ENT_SAGE.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ENT_BRUTE.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ROOSTER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.FLUFF.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        // PARTRIDGE and FAIRY each get their own predicate but keep the ON_GROUND placement.
        SpawnPlacements.m_21754_(EntityTypeRegistry.PARTRIDGE.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkPartridgeSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.FAIRY.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkFairySpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.SCARECROW.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.SCORPION.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.SCORPION_BABY.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        // CORPSE_EATER uses checkHostileNoSpawnRules and is the one type from this block left out
        // of the markSurfaceDayType calls below.
        SpawnPlacements.m_21754_(EntityTypeRegistry.CORPSE_EATER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileNoSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.PEACOCK_SPIDER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);
        // BULLFROG is the only type in this block with NO_RESTRICTIONS, so the placement type does
        // not require solid ground beneath it; checkBullfrogSpawnRules decides the rest.
        SpawnPlacements.m_21754_(EntityTypeRegistry.BULLFROG.get(), SpawnPlacements.Type.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkBullfrogSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.FROGMAN.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkHostileSurfaceSpawnRules);


        // Marks each type registered in the block above except CORPSE_EATER. Nothing ties the two
        // lists together, so a type added above needs its own line here if it should be marked.
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.DESERT_MOJO.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.FOREST_MOJO.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.HOUND.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.JINX.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.SKUNK.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.ENTLING.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.ENT_WARRIOR.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.ENT_ARCHER.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.ENT_SAGE.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.ENT_BRUTE.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.ROOSTER.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.FLUFF.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.PARTRIDGE.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.FAIRY.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.SCARECROW.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.SCORPION.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.SCORPION_BABY.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.PEACOCK_SPIDER.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.BULLFROG.get());
        ModSpawnRules.markSurfaceDayType(EntityTypeRegistry.FROGMAN.get());

        // All three wisp types share NO_RESTRICTIONS placement and one predicate, and none of them
        // is passed to markSurfaceDayType.
        SpawnPlacements.m_21754_(EntityTypeRegistry.WISP.get(), SpawnPlacements.Type.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkWispSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.NETHER_WISP.get(), SpawnPlacements.Type.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkWispSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.ENDER_WISP.get(), SpawnPlacements.Type.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkWispSpawnRules);

        // Ambient creatures share checkAmbientSurfaceSpawnRules with ON_GROUND placement and are
        // not marked.
        SpawnPlacements.m_21754_(EntityTypeRegistry.BUTTERFLY.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.DRAGONFLY.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.LADYBUG.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.SHROOMLING.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);

        // Uses the same ambient predicate and placement as the block above, again without marking.
        SpawnPlacements.m_21754_(EntityTypeRegistry.SCARAB.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.MANTIS.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);
        SpawnPlacements.m_21754_(EntityTypeRegistry.HERMIT_CRAB.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModSpawnRules::checkAmbientSurfaceSpawnRules);
    }
}
