// Stand-in for Minecraft's TemptGoal: the mob follows the nearest player holding a tempting item, then calms down a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.phys.Vec3;

public class TemptGoal extends Goal {
    protected final PathfinderMob f_25924_;
    private final double speedModifier;
    private final Ingredient items;
    private final boolean canScare;
    private final TargetingConditions targetingConditions;
    @Nullable protected Player f_25925_;
    private double px, py, pz;
    private int calmDown;

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.f_25924_ = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        this.targetingConditions = TargetingConditions.m_148352_().m_26883_(10).m_148355_().m_26888_(this::shouldFollow);
    }

    private boolean shouldFollow(LivingEntity e) { return items.test(e.m_21205_()) || items.test(e.m_21206_()); }

    @Override
    public boolean m_8036_() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        f_25925_ = f_25924_.m_9236_().m_45982_(f_25924_.m_9236_().m_6907_(), targetingConditions, f_25924_, f_25924_.m_20185_(), f_25924_.m_20188_(), f_25924_.m_20189_());
        return f_25925_ != null;
    }

    // A scary mob stops following when the player near it moves.
    @Override
    public boolean m_8045_() {
        if (canScare && f_25925_ != null) {
            // The game's goal also stops when that player turns either rotation by more than 5
            // degrees, and stores the player's spot only while the player is at least 6 blocks
            // off, while here the spot is stored on every check.
            if (f_25924_.m_20280_(f_25925_) < 36 && f_25925_.m_20238_(new Vec3(px, py, pz)) > 0.01) return false;
            px = f_25925_.m_20185_(); py = f_25925_.m_20186_(); pz = f_25925_.m_20189_();
        }
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        px = f_25925_.m_20185_(); py = f_25925_.m_20186_(); pz = f_25925_.m_20189_();
    }

    @Override
    public void m_8041_() {
        f_25925_ = null;
        f_25924_.m_21573_().m_26573_();
        calmDown = 50;
    }

    @Override
    public void m_8037_() {
        f_25924_.m_21563_().m_24960_(f_25925_, f_25924_.m_8085_() + 20, f_25924_.m_8132_());
        if (f_25924_.m_20280_(f_25925_) < 6.25) f_25924_.m_21573_().m_26573_();
        else f_25924_.m_21573_().m_5624_(f_25925_, speedModifier);
    }
}
