// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType MOB = new DamageType("mob"), PLAYER = new DamageType("player"), FALL = new DamageType("fall"),
            MOB_PROJECTILE = new DamageType("mob_projectile"), MAGIC = new DamageType("magic"), GENERIC_KILL = new DamageType("generic_kill");

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB, mob, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER, player, player); }
    public DamageSource fall() { return new DamageSource(FALL, null, null); }
    // A projectile's hit, caused by its owner when it has one; magic with no attacker; the kill command's.
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) { return new DamageSource(MOB_PROJECTILE, projectile, owner); }
    public DamageSource m_269425_() { return new DamageSource(MAGIC, null, null); }
    public DamageSource genericKill() { return new DamageSource(GENERIC_KILL, null, null); }
}
