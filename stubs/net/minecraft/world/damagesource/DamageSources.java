// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType MOB = new DamageType("mob"), PLAYER = new DamageType("player");

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB, mob, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER, player, player); }
}
