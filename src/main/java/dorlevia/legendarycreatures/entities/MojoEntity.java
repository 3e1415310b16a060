/*
 * A plain melee hostile that also carries a static spawn predicate for the mojos. The predicate
 * first consults a per-player rule through PlayerRules for natural spawns only, and then defers to
 * ModSpawnRules.checkHostileSurfaceSpawnRules for every spawn type it lets through. Its attribute
 * builder and goals follow the same pattern as the other HostileCreatureEntity types.
 */
package dorlevia.legendarycreatures.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import dorlevia.legendarycreatures.level.gen.ModSpawnRules;
import dorlevia.legendarycreatures.util.PlayerRules;

/** Desert mojo, a daytime surface hostile. */
public class MojoEntity extends HostileCreatureEntity {
    public MojoEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 16)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 3);
    }

    /**
     * The mojos' spawn check: the hostile surface rules, and a natural spawn is refused when the
     * nearest player has turned DO_MOJOS_SPAWN off.
     */
    public static boolean checkMojoSpawnRules(EntityType<? extends Mob> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Any other MobSpawnType skips the player rule and goes straight to the surface check
        // below.
        if (spawnType == MobSpawnType.NATURAL) {
            // The search is centred on the middle of the block, with +0.5 on x and z, and passes
            // -1.0 as the distance argument.
            Player nearest = level.m_6018_().m_45924_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, -1.0, false);
            // When no player is found, the rule is not consulted and the surface rules decide
            // alone. A found player with DO_MOJOS_SPAWN off refuses the spawn outright.
            if (nearest != null && !PlayerRules.get(nearest, PlayerRules.Rule.DO_MOJOS_SPAWN)) return false;
        }
        return ModSpawnRules.checkHostileSurfaceSpawnRules(entityType, level, spawnType, pos, random);
    }
}
