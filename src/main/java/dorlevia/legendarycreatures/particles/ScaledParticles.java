/*
 * Spawns particles through the client's particle engine. spawn applies a scale factor to the new
 * particle. lob picks a launch velocity so a particle slowed by LOB_FRICTION and pulled down by
 * LOB_GRAVITY each tick reaches a target after a given number of ticks, then sets its lifetime.
 * Both methods skip the follow-up call when the engine returns null.
 */
package dorlevia.legendarycreatures.particles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public class ScaledParticles {
    public static final double LOB_GRAVITY = 0.04;
    public static final double LOB_FRICTION = 0.98;

    public static void spawn(ParticleOptions particle, double x, double y, double z,
                             double vx, double vy, double vz, float size) {
        Particle p = Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, vx, vy, vz);
        if (p != null) {
            p.m_6569_(size);
        }
    }

    // Launches a particle so that it reaches the target after the given number of ticks
    public static void lob(ParticleOptions particle, Vec3 from, Vec3 to, int delay, int extraLifetime) {
        double ahead = 0.0;
        double below = 0.0;
        double sx = 1.0;
        double sy = 0.0;
        // Simulate unit velocity under gravity and friction to get the travelled distances
        for (int i = 0; i < delay; i++) {
            sy += LOB_GRAVITY;
            ahead += sx;
            below += sy;
            sx *= LOB_FRICTION;
            sy *= LOB_FRICTION;
        }
        double vx = (to.f_82479_ - from.f_82479_) / ahead;
        // The gravity drop does not depend on launch speed, so below is added to the vertical gap
        // before scaling by ahead.
        double vy = (to.f_82480_ - from.f_82480_ + below) / ahead;
        double vz = (to.f_82481_ - from.f_82481_) / ahead;

        Particle p = Minecraft.m_91087_().f_91061_.m_107370_(particle, from.f_82479_, from.f_82480_, from.f_82481_, vx, vy, vz);
        if (p != null) {
            // The value passed is the travel time plus extraLifetime.
            p.m_107257_(delay + extraLifetime);
        }
    }
}
