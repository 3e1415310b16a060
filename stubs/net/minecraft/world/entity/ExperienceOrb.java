// Stand-in for Minecraft's ExperienceOrb: experience lying in the world, worth its value.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(ServerLevel level, double x, double y, double z, int value) {
        super(EntityType.EXPERIENCE_ORB, level);
        this.value = value;
        m_6034_(x, y, z);
    }

    // award: an orb of the amount at the point, if there is any.
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, amount));
    }

    @Override protected void m_8097_() { }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", value); }
    @Override protected void m_7378_(CompoundTag tag) { value = tag.m_128451_("Value"); }
}
