package dorlevia.legendarycreatures.particles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side bursts of ground debris around an entity, using the block at
 * its feet (or dirt when that is air or a fluid).
 */
public class GroundFountain {

    /** Defaults for the burst used by {@link #spawn(Entity)}. */
    public static final int CHUNKS = 90, DUST = 14;
    public static final double MIN_RISE = 0.35, MAX_RISE = 0.75;
    public static final double MIN_SPREAD = 0.04, MAX_SPREAD = 0.22;
    public static final double START_RADIUS = 0.6;

    /** Speeds for the chips thrown by {@link #hitChips}. */
    public static final double HIT_MIN_SPEED = 0.06, HIT_SPEED_RANGE = 0.1;
    public static final double HIT_MIN_RISE = 0.12, HIT_RISE_RANGE = 0.14;

    /**
     * Throws chips outward from the entity's body: the first {@code branches}
     * use the given particle, the following {@code chunks} are block debris.
     * Client-only.
     */
    public static void hitChips(Entity entity, ParticleOptions branch, int branches, int chunks) {
        BlockState ground = entity.m_20075_();
        if (ground.m_60795_() || !ground.m_60819_().m_76178_()) {
            ground = Blocks.f_50493_.m_49966_();
        }
        RandomSource random = entity.m_9236_().m_213780_();
        ParticleOptions dirt = new BlockParticleOption(ParticleTypes.f_123794_, ground);
        double x = entity.m_20185_(), z = entity.m_20189_();
        // Chips start on a ring at 40% of the entity's width from its center, e.g. 0.24 for a
        // width of 0.6.
        double radius = entity.m_20205_() * 0.4;
        // A total of zero or less spawns nothing. The first branches iterations use branch, and
        // the rest are debris.
        for (int i = 0; i < branches + chunks; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double dx = Math.cos(angle), dz = Math.sin(angle);
            // Start somewhere between 35% and 80% of the entity's height.
            double y = entity.m_20186_() + entity.m_20206_() * (0.35 + random.m_188500_() * 0.45);
            // Outward speed is 0.06 to 0.16 and upward speed 0.12 to 0.26.
            double out = HIT_MIN_SPEED + random.m_188500_() * HIT_SPEED_RANGE;
            double up = HIT_MIN_RISE + random.m_188500_() * HIT_RISE_RANGE;
            if (i < branches) {
                entity.m_9236_().m_7106_(branch, x + dx * radius, y, z + dz * radius, dx * out, up, dz * out);
            } else {
                // Made with zero motion, then given its motion through m_172260_. A null return
                // means no particle was made and is skipped.
                Particle p = Minecraft.m_91087_().f_91061_.m_107370_(dirt,
                        x + dx * radius, y, z + dz * radius, 0, 0, 0);
                if (p != null) {
                    p.m_172260_(dx * out, up, dz * out);
                }
            }
        }
    }

    /**
     * Default ground burst around the entity's feet. Client-only.
     */
    public static void spawn(Entity entity) {
        // 90 chunks and 14 dust puffs, rising 0.35 to 0.75, from a 0.6 disc.
        burst(entity, CHUNKS, DUST, MIN_RISE, MAX_RISE, START_RADIUS);
    }

    /**
     * Launches {@code chunks} block particles from a disc of the given radius
     * around the entity's feet, each rising between {@code minRise} and
     * {@code maxRise}, plus {@code dust} cloud puffs over twice that radius.
     * Client-only.
     */
    public static void burst(Entity entity, int chunks, int dust,
                             double minRise, double maxRise, double radius) {
        BlockState ground = entity.m_20075_();
        if (ground.m_60795_() || !ground.m_60819_().m_76178_()) {
            ground = Blocks.f_50493_.m_49966_();
        }
        RandomSource random = entity.m_9236_().m_213780_();
        ParticleOptions options = new BlockParticleOption(ParticleTypes.f_123794_, ground);
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        for (int i = 0; i < chunks; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Uniform in distance rather than area, so chunks cluster toward the center of the
            // disc.
            double offset = random.m_188500_() * radius;
            // Outward speed 0.04 to 0.22, from MIN_SPREAD plus the literal 0.18.
            double spread = MIN_SPREAD + random.m_188500_() * 0.18;
            // If maxRise is below minRise, the rise still lands between the two. Equal values give
            // a fixed rise.
            double rise = minRise + random.m_188500_() * (maxRise - minRise);
            Particle p = Minecraft.m_91087_().f_91061_.m_107370_(options,
                    x + Math.cos(angle) * offset, y + 0.1, z + Math.sin(angle) * offset, 0, 0, 0);
            // A null return means no particle was made, so no motion is set.
            if (p != null) {
                p.m_172260_(Math.cos(angle) * spread, rise, Math.sin(angle) * spread);
            }
        }
        for (int i = 0; i < dust; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // With the default 0.6 radius, dust starts up to 1.2 out, 0.2 above the feet, drifting
            // 0.03 outward and rising 0.04 to 0.08.
            double offset = random.m_188500_() * radius * 2;
            entity.m_9236_().m_7106_(ParticleTypes.f_123777_,
                    x + Math.cos(angle) * offset, y + 0.2, z + Math.sin(angle) * offset,
                    Math.cos(angle) * 0.03, 0.04 + random.m_188500_() * 0.04, Math.sin(angle) * 0.03);
        }
    }
}
