// Stand-in for Minecraft's HitResult: where a ray or a projectile hit, and what it hit.
package net.minecraft.world.phys;

public interface HitResult {
    Vec3 m_82450_();

    Type m_6662_();

    enum Type { MISS, BLOCK, ENTITY }
}
