// Stand-in for Minecraft's Sensing: a mob's line-of-sight checks, cached for one tick.
package net.minecraft.world.entity.ai.sensing;

import it.unimi.dsi.fastutil.ints.Int2BooleanOpenHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    private final Int2BooleanOpenHashMap seen = new Int2BooleanOpenHashMap();

    public Sensing(Mob mob) { this.mob = mob; }

    public void m_26789_() { seen.clear(); }

    public boolean m_148306_(Entity e) { return seen.computeIfAbsent(e.m_19879_(), id -> mob.m_142582_(e)); }
}
