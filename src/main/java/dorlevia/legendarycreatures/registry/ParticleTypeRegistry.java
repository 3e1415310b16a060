/*
 * Declares the mod's particle types on one DeferredRegister under the legendarycreatures
 * namespace: a set of named simple types, one type that carries LightningBoltOptions, and two
 * numbered families, smoke_fx_1 to smoke_fx_46 and combat_fx_N for each N in COMBAT_FX_NUMBERS.
 * Static initializers run in textual order, so the entries added by the two static blocks are
 * queued before register(IEventBus) can hand the register to a bus. Each numbered family has
 * parallel tables of frame counts, sizes and crop factors, plus lookup helpers that take 1-based
 * smoke numbers or raw combat numbers.
 */
package dorlevia.legendarycreatures.registry;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.particles.LightningBoltOptions;

public class ParticleTypeRegistry {

    /**
     * Every entry below is given as a supplier because nothing is created until this register is
     * attached to a bus and the registry event fires.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "legendarycreatures");

    public static final RegistryObject<SimpleParticleType> WISP_PARTICLE = PARTICLE_TYPES.register("wisp_particle", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> CORPSE_SPLATTER = PARTICLE_TYPES.register("corpse_splatter", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> DESERT_MOJO_PARTICLE = PARTICLE_TYPES.register("desert_mojo_particle", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> CROWS_PARTICLE = PARTICLE_TYPES.register("crows_particle", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> SLEEPING_PARTICLE = PARTICLE_TYPES.register("sleeping_particle", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> FAIRY_CHERRY_LEAVES = PARTICLE_TYPES.register("fairy_cherry_leaves", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> FAIRY_BIRCH_LEAVES = PARTICLE_TYPES.register("fairy_birch_leaves", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> ENT_BRANCH = PARTICLE_TYPES.register("ent_branch", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> FAIRY_DARK_LEAVES = PARTICLE_TYPES.register("fairy_dark_leaves", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> FAIRY_TAIGA_LEAVES = PARTICLE_TYPES.register("fairy_taiga_leaves", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> FAIRY_BEACH_LEAVES = PARTICLE_TYPES.register("fairy_beach_leaves", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<SimpleParticleType> FAIRY_BADLANDS_LEAVES = PARTICLE_TYPES.register("fairy_badlands_leaves", () -> {
        return new SimpleParticleType(true);
    });

    public static final RegistryObject<ParticleType<LightningBoltOptions>> LIGHTNING_BOLT = PARTICLE_TYPES.register("lightning_bolt", () -> {
        // Unlike the simple types, this one carries per-particle data. It is therefore an
        // anonymous ParticleType subclass, built from the options' deserializer, whose m_7652_
        // override returns their codec.
        return new ParticleType<LightningBoltOptions>(true, LightningBoltOptions.DESERIALIZER) {
            public Codec<LightningBoltOptions> m_7652_() {
                return LightningBoltOptions.CODEC;
            }
        };
    });

    public static final int SMOKE_FX_COUNT = 46;

    public static final int SMOKE_FX_UPRIGHT = 38;

    public static final float SMOKE_FX_UPRIGHT_SCALE = 2.0f;

    public static final int SMOKE_FX_TICKS_PER_FRAME = 2;

    /**
     * Takes a 1-based smoke number and scales its frame count by SMOKE_FX_TICKS_PER_FRAME. For
     * example, smokeFxTicks(13) reads SMOKE_FX_FRAMES[12] = 7 and returns 14. Numbers outside 1 to
     * 46 throw ArrayIndexOutOfBoundsException.
     */
    public static int smokeFxTicks(int number) {
        return SMOKE_FX_FRAMES[number - 1] * SMOKE_FX_TICKS_PER_FRAME;
    }

    /**
     * One frame count per smoke number, 46 entries to match SMOKE_FX_COUNT, at index number - 1.
     */
    public static final int[] SMOKE_FX_FRAMES = {
            10, 10, 10, 10, 10, // 1-5
            10, 10, 10, 10, 9, // 6-10
            9, 9, 7, 11, 9, // 11-15
            13, 8, 10, 9, 8, // 16-20
            5, 12, 11, 11, 9, // 21-25
            9, 8, 8, 7, 8, // 26-30
            6, 10, 10, 8, 11, // 31-35
            13, 10, 11, 7, 7, // 36-40
            9, 7, 8, 10, 9, // 41-45
            11 // 46
    };

    /**
     * Filled by the static block below, so index i - 1 holds the entry registered as smoke_fx_i.
     */
    public static final List<RegistryObject<SimpleParticleType>> SMOKE_FX = new ArrayList<>();
    static {
        for (int i = 1; i <= SMOKE_FX_COUNT; ++i) {
            SMOKE_FX.add(PARTICLE_TYPES.register("smoke_fx_" + i, () -> new SimpleParticleType(true)));
        }
    }

    /**
     * Uses the same 1-based indexing as smokeFxTicks. get() resolves only once the registry event
     * has run.
     */
    public static SimpleParticleType smokeFx(int number) {
        return SMOKE_FX.get(number - 1).get();
    }

    /**
     * Combat effects keep their own numbers rather than a dense range: 20 is absent, so the 30
     * entries run 1 to 19 and 21 to 31.
     */
    public static final int[] COMBAT_FX_NUMBERS = {
            1, 2, 3, 4, 5,
            6, 7, 8, 9, 10,
            11, 12, 13, 14, 15,
            16, 17, 18, 19, 21,
            22, 23, 24, 25, 26,
            27, 28, 29, 30, 31
    };

    /**
     * This table and the two combat tables below it each have 30 entries, the same length as
     * COMBAT_FX_NUMBERS.
     */
    public static final int[] COMBAT_FX_FRAMES = {
            6, 6, 12, 14, 9,
            9, 9, 9, 6, 5,
            4, 8, 8, 6, 5,
            8, 4, 4, 7, 4,
            6, 4, 7, 5, 5,
            6, 5, 6, 5, 14
    };

    public static final float[] COMBAT_FX_SIZES = {
            1.0f, 0.33f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f, 0.33f,
            2.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0F, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f, 3.0f
    };

    /**
     * Has 46 entries, the same count as SMOKE_FX_FRAMES.
     */
    public static final float[] SMOKE_FX_CROP = {
            1, 0.5f, 1, 1, 1, 1, 1, 1, 1, 0.75f,
            1, 0.75f, 0.5f, 0.75f, 0.75f, 1, 1, 0.75f, 0.75f, 1,
            0.5f, 0.75f, 0.75f, 0.75f, 0.75f, 0.75f, 1, 0.75f, 1, 1,
            0.75f, 1, 1, 0.75f, 1, 0.75f, 1, 1, 1, 1,
            1, 1, 1, 0.75f, 1, 0.75f
    };

    public static final float[] COMBAT_FX_CROP = {
            0.8333333f, 1, 0.5f, 0.6666667f, 0.6666667f,
            0.6666667f, 0.5f, 0.5f, 0.8333333f, 0.5f,
            0.8333333f, 0.6666667f, 0.6666667f, 0.5f, 0.5f,
            1, 0.6666667f, 0.3333333f, 0.5f, 0.5f,
            0.5f, 0.3333333f, 0.5f, 0.8333333f, 1,
            0.3333333f, 0.3333333f, 0.8333333f, 0.6666667f, 1
    };

    /**
     * Keyed by the combat number itself, not its position, so combat_fx_21 sits under key 21.
     */
    public static final Map<Integer, RegistryObject<SimpleParticleType>> COMBAT_FX = new HashMap<>();
    static {
        for (int number : COMBAT_FX_NUMBERS) {
            COMBAT_FX.put(number, PARTICLE_TYPES.register("combat_fx_" + number, () -> new SimpleParticleType(true)));
        }
    }

    /**
     * A number missing from COMBAT_FX_NUMBERS, such as 20, gets null from the map, and the chained
     * get() then throws NullPointerException.
     */
    public static SimpleParticleType combatFx(int number) {
        return COMBAT_FX.get(number).get();
    }

    /**
     * Attaching the register to the bus is what lets every queued entry above actually be created.
     */
    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }

}
