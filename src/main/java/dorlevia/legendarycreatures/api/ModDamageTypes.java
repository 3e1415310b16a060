/*
 * Holds registry keys that name four damage types. A key only names an entry, so a lookup finds
 * nothing unless a damage type with that id is loaded.
 */
package dorlevia.legendarycreatures.api;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** The mod's damage types, each defined by data/legendarycreatures/damage_type/<name>.json. */
public class ModDamageTypes {
    public static final ResourceKey<DamageType> ROOSTER_PECK = create("rooster_peck");
    public static final ResourceKey<DamageType> FLUFF_SHOCK = create("fluff_shock");
    public static final ResourceKey<DamageType> FLUFF_BOLT = create("fluff_bolt");
    public static final ResourceKey<DamageType> ENT_TRAMPLE = create("ent_trample");

    /**
     * Puts each name in the damage type registry under the legendarycreatures namespace, which is
     * the same text as MOD_ID but written out here.
     */
    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("legendarycreatures", name));
    }
}
