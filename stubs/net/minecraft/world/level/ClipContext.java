// Stand-in for Minecraft's ClipContext: a ray from one point to another, what blocks and fluids stop it, and who casts it.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
    // COLLIDER: blocks stop the ray by their collision shape.
    public enum Block { COLLIDER }

    // NONE: fluids let the ray through.
    public enum Fluid { NONE }
}
