/*
 * Defers creating the wasp nest block until Forge's block registry event, once register has
 * attached the DeferredRegister to the mod event bus.
 */
package dorlevia.legendarycreatures.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.blocks.WaspNestBlock;

/**
 * The mod's blocks: the wasp nest, a soft block that breaks quickly (strength 0.5).
 */
public class BlockRegistry {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "legendarycreatures");

    /**
     * The supplier runs only during that event, so WASP_NEST.get() cannot be used earlier;
     * BlockEntityRegistry reads it inside its own supplier, which runs later.
     */
    public static final RegistryObject<WaspNestBlock> WASP_NEST = BLOCKS.register("wasp_nest",
            () -> new WaspNestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F)));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
