/*
 * Defers building the wasp nest's block entity type until Forge fires the block entity type
 * registry event; register must hook the DeferredRegister onto the mod event bus before that
 * event.
 */
package dorlevia.legendarycreatures.registry;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.blocks.WaspNestBlockEntity;

/**
 * The mod's block entity types: the wasp nest's, made for the wasp nest block (its ticker comes from
 * WaspNestBlock).
 */
public class BlockEntityRegistry {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "legendarycreatures");

    /**
     * The supplier calls BlockRegistry.WASP_NEST.get(), which works because Forge fills the block
     * registry before block entity types, so the nest block exists when this lambda runs.
     */
    public static final RegistryObject<BlockEntityType<WaspNestBlockEntity>> WASP_NEST = BLOCK_ENTITY_TYPES.register("wasp_nest",
            () -> BlockEntityType.Builder.m_155273_(WaspNestBlockEntity::new, BlockRegistry.WASP_NEST.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITY_TYPES.register(eventBus);
    }
}
