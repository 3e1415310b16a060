// Stand-in for Forge's ForgeRegistries: the game registries the mod adds to and reads.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ForgeRegistries {
    /** Every registry, in the order the host fires their RegisterEvent. */
    public static final List<IForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = create("particle_type");
    public static final IForgeRegistry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPES = create("entity_type");
    public static final IForgeRegistry<net.minecraft.world.level.block.Block> BLOCKS = create("block");
    public static final IForgeRegistry<net.minecraft.world.item.Item> ITEMS = create("item");
    public static final IForgeRegistry<net.minecraft.world.effect.MobEffect> MOB_EFFECTS = create("mob_effect");
    public static final IForgeRegistry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPES = create("block_entity_type");
    public static final IForgeRegistry<net.minecraft.world.level.levelgen.feature.Feature<?>> FEATURES = create("worldgen/feature");

    /**
     * Fields initialise in order, so ALL, declared first, exists before any create call and lists
     * the registries in field order; Forge's class has no such list.
     */
    private static <T> IForgeRegistry<T> create(String name) {
        IForgeRegistry<T> registry = new ForgeRegistry<>(new ResourceLocation(name));
        ALL.add(registry);
        return registry;
    }
}
