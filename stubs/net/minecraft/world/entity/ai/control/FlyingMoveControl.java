// Stand-in for Minecraft's FlyingMoveControl: flies the mob straight toward its wanted position without gravity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        Mob mob = f_24974_;
        if (f_24981_ != Operation.MOVE_TO) {
            if (!hoversInPlace) mob.m_20242_(false);
            mob.m_21567_(0);
            mob.m_21564_(0);
            return;
        }
        f_24981_ = Operation.WAIT;
        mob.m_20242_(true);
        double dx = f_24975_ - mob.m_20185_(), dy = f_24976_ - mob.m_20186_(), dz = f_24977_ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.m_21567_(0);
            mob.m_21564_(0);
            return;
        }
        mob.m_146922_(this.m_24991_(mob.m_146908_(), (float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90, 90));
        // The game's control reads flying speed whenever the mob is off the ground and fails when
        // that attribute is missing, while this stub falls back to movement speed.
        float speed = (float) (f_24978_ * mob.m_21133_(mob.m_20096_() || !mob.m_21204_().m_22171_(Attributes.f_22280_) ? Attributes.f_22279_ : Attributes.f_22280_));
        mob.m_7910_(speed);
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
            mob.m_146926_(this.m_24991_(mob.m_146909_(), (float) (-Mth.m_14136_(dy, horizontal) * 180 / Math.PI), maxTurn));
            mob.m_21567_(dy > 0 ? speed : -speed);
        }
    }
}
