// Stand-in for Minecraft's PathNavigation: a straight path to a reachable point, followed through the move control.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable protected Path f_26496_;
    protected double f_26497_;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    // Where the mob would stand or fly for a wanted block, or null when it cannot be there.
    @Nullable protected abstract BlockPos reachableNear(BlockPos pos);

    // The point the move control heads for at a path node.
    protected Vec3 nodeCenter(BlockPos node) { return new Vec3(node.m_123341_() + 0.5, node.m_123342_(), node.m_123343_() + 0.5); }

    // A straight path to the point, or null when it is unreachable or beyond the follow range.
    @Nullable
    public Path m_7864_(BlockPos pos, int accuracy) {
        BlockPos end = reachableNear(pos);
        double range = f_26494_.m_21133_(Attributes.f_22277_) + 16 + accuracy;
        if (end == null || f_26494_.m_20238_(end.m_252807_()) > range * range) return null;
        return new Path(List.of(end));
    }

    @Nullable public Path m_26524_(double x, double y, double z, int accuracy) { return m_7864_(BlockPos.m_274561_(x, y, z), accuracy); }
    @Nullable public Path m_6570_(Entity e, int accuracy) { return m_7864_(e.m_20183_(), accuracy); }

    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(m_26524_(x, y, z, 1), speed); }
    public boolean m_5624_(Entity e, double speed) { return m_26536_(m_6570_(e, 1), speed); }

    public boolean m_26536_(@Nullable Path path, double speed) {
        f_26496_ = path;
        if (path == null || path.isDone()) return false;
        f_26497_ = speed;
        return true;
    }

    public void m_26517_(double speed) { f_26497_ = speed; }
    public boolean m_26571_() { return f_26496_ == null || f_26496_.isDone(); }
    public void m_26573_() { f_26496_ = null; }

    // Advances past nodes the mob has reached, then heads for the next one.
    public void m_7638_() {
        while (!m_26571_()) {
            Vec3 node = nodeCenter(f_26496_.nextNode());
            double dx = node.f_82479_ - f_26494_.m_20185_(), dz = node.f_82481_ - f_26494_.m_20189_();
            double reach = Math.max(0.5, f_26494_.m_20205_() / 2);
            if (dx * dx + dz * dz >= reach * reach || Math.abs(node.f_82480_ - f_26494_.m_20186_()) >= 1) {
                f_26494_.m_21566_().m_6849_(node.f_82479_, node.f_82480_, node.f_82481_, f_26497_);
                return;
            }
            f_26496_.advance();
        }
    }
}
