// Stand-in for Minecraft's EntityAnchorArgument: which point of an entity looks at a target.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES;

        // The anchor point of the entity.
        public Vec3 apply(Entity e) { return this == EYES ? new Vec3(e.m_20185_(), e.m_20188_(), e.m_20189_()) : e.m_20182_(); }
    }
}
