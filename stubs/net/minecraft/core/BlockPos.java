// Stand-in for Minecraft's BlockPos: a block position.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Position maths matches Minecraft's, except that m_121976_ builds an eager list with a fresh
 * position for each block, where Minecraft lazily yields one reused mutable position.
 */
public class BlockPos extends Vec3i {

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    // containing: the block the point lies in.
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    public BlockPos m_121945_(Direction d) { return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_()); }
    public BlockPos m_7494_() { return m_121945_(Direction.UP); }
    public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }
    public BlockPos below() { return m_7495_(); }
    public BlockPos immutable() { return m_7949_(); }
    public static BlockPos containing(Vec3 p) { return m_274446_(p); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public Vec3 m_252807_() { return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5); }
    public static BlockPos m_274446_(Vec3 p) { return m_274561_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public BlockPos m_7949_() { return this; }

    // betweenClosed: every position of the box, corners included.
    public static Iterable<BlockPos> m_121976_(int x1, int y1, int z1, int x2, int y2, int z2) {
        java.util.List<BlockPos> all = new java.util.ArrayList<>();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) all.add(new BlockPos(x, y, z));
        return all;
    }

    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return m_121976_(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            set(x, y, z);
            return this;
        }

        @Override public BlockPos m_7949_() { return new BlockPos(m_123341_(), m_123342_(), m_123343_()); }

        public MutableBlockPos m_122184_(int x, int y, int z) { return m_122178_(m_123341_() + x, m_123342_() + y, m_123343_() + z); }
    }
    public MutableBlockPos m_122032_() { return new MutableBlockPos().m_122178_(m_123341_(), m_123342_(), m_123343_()); }
    // distToCenterSqr: to the point from the block's centre.
    public double m_203193_(Vec3 p) { return m_252807_().m_82557_(p); }

}
