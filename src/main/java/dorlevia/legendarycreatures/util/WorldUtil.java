/*
 * Static helpers for putting a mob into a level and for turning an entity's yaw toward a target,
 * with angles in degrees.
 */
package dorlevia.legendarycreatures.util;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public final class WorldUtil {
    public static void spawnEntity(Entity entityToSpawn, LevelAccessor world, Vec3 pos)
    {
        // Position is applied first because the next call reads entityToSpawn.m_20183_().
        entityToSpawn.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        ((Mob)entityToSpawn).m_6518_((ServerLevelAccessor)world, world.m_6436_(entityToSpawn.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        world.m_7967_(entityToSpawn);
    }

    // Turns from currentRotation towards wantedRotation by at most maxRotationInDegree.
    public static float rotateTowards(float currentRotation, float wantedRotation, float maxRotationInDegree) {
        float difference = Mth.m_14118_(currentRotation, wantedRotation);
        // Limits each step to ±maxRotationInDegree; for example, a difference of 50 with max 10
        // gives currentRotation + 10.
        float clampedDifference = Mth.m_14036_(difference, -maxRotationInDegree, maxRotationInDegree);

        return currentRotation + clampedDifference;
    }

    // Yaw in degrees for the entity to face the given horizontal position.
    public static float getYRotD(LivingEntity livingEntity, double wantedPosX, double wantedPosZ) {
        double x = wantedPosX - livingEntity.m_20185_();
        double z = wantedPosZ - livingEntity.m_20189_();

        // 57.2957763671875 is 180/π, converting radians to degrees before the 90-degree offset.
        return (float)(Mth.m_14136_(z, x) * 57.2957763671875D) - 90.0F;
    }
}
