// Stand-in for Minecraft's EntityHitResult: an entity a projectile hit, at a point.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity entity, Vec3 location) implements HitResult {
    public Entity m_82443_() { return entity; }
    @Override public Vec3 m_82450_() { return location; }
    @Override public Type m_6662_() { return Type.ENTITY; }
}
