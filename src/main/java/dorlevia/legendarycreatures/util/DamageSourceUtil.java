package dorlevia.legendarycreatures.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class DamageSourceUtil {
    /** A damage source of the type, from the level's damage type registry, caused and dealt by the entity. */
    public static DamageSource getDamageSource(Level level, ResourceKey<DamageType> type, Entity entity) {
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type), entity);
    }
}
