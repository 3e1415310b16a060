/*
 * Keeps PartridgeEntity birds moving as a flock: a bird with no leader alternates between soaring
 * and perching on its own mode timer, while followers react to the leader's state. m_8037_ routes
 * each tick to tickLeader or tickFollower, and both share the perch field, the repathTicks
 * countdown and the perchAttemptTicks budget. A new navigation order is issued only when a
 * countdown runs out or m_26571_ on the navigation returns true. Soaring picks waypoints by
 * turning a persistent heading a bounded amount per leg, and perching flies toward the perch and
 * snaps the bird onto it once close enough.
 */
package dorlevia.legendarycreatures.entities.goals;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.entities.PartridgeEntity;

public class PartridgeFlockGoal extends Goal {
    private static final double SOAR_SPEED = 1.0D;
    private static final double FOLLOW_SPEED = 1.1D;
    private static final double CATCH_UP_SPEED = 1.6D;
    /**
     * Compared squared against m_20280_, so a follower farther than 20 blocks (400 squared) from
     * its leader uses CATCH_UP_SPEED.
     */
    private static final double CATCH_UP_DISTANCE = 20.0D;
    private static final double PERCH_SNAP_DISTANCE = 1.2D;
    private static final int REPATH_TICKS = 20;
    private static final int SOAR_LEG_MIN = 14;
    private static final int SOAR_LEG_MAX = 28;
    // Max heading turn per soar leg.
    private static final float SOAR_MAX_TURN_DEGREES = 35.0f;
    /**
     * soar reissues a waypoint after this many of its calls even if m_26571_ on the navigation
     * never returns true.
     */
    private static final int SOAR_LEG_TIMEOUT_TICKS = 120;
    /**
     * Counted in approachPerch calls, so a chosen perch is abandoned after 200 ticks of approach.
     */
    private static final int PERCH_GIVE_UP_TICKS = 200;

    private final PartridgeEntity bird;
    @Nullable
    private BlockPos perch;
    private int repathTicks;
    private int perchAttemptTicks;
    // Leader's current soar bearing, changed gradually each leg so the flight path stays smooth.
    private float heading = Float.NaN;

    public PartridgeFlockGoal(PartridgeEntity bird) {
        this.bird = bird;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return true;
    }

    @Override
    public boolean m_8045_() {
        return true;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        this.repathTicks = 0;
        // On resume, a perched bird keeps a perch derived from its current block so the
        // isPerchBlock checks have something to compare; otherwise the perch is cleared.
        this.perch = this.bird.isPerched() ? this.bird.m_20183_().m_7495_() : null;
    }

    @Override
    public void m_8037_() {
        PartridgeEntity leader = this.bird.getLeader();
        if (leader == null) {
            this.tickLeader();
        } else {
            this.tickFollower(leader);
        }
    }

    private void tickLeader() {
        this.bird.tickMode();

        if (this.bird.isSoaring()) {
            // When the soar timer expires, the leader searches around itself: a found perch starts
            // perching and skips this tick's soar, and otherwise startSoaring begins a new period.
            if (this.bird.getModeTicks() <= 0) {
                BlockPos found = this.bird.findPerch(this.bird.m_20182_(), PartridgeEntity.PERCH_SEARCH_RADIUS);
                if (found != null) {
                    this.perch = found;
                    this.perchAttemptTicks = PERCH_GIVE_UP_TICKS;
                    this.bird.startPerching();
                    return;
                }
                this.bird.startSoaring();
            }
            this.soar();
        } else if (this.bird.isPerched()) {
            if (this.bird.getModeTicks() <= 0 || !this.bird.isPerchBlock(this.perch)) {
                this.bird.startSoaring();
            }
        } else {
            // Neither soaring nor perched means the leader is heading to a perch, and a failed
            // search leaves perch null so approachPerch returns false and soaring resumes.
            if (this.perch == null) {
                this.perch = this.bird.findPerch(this.bird.m_20182_(), PartridgeEntity.PERCH_SEARCH_RADIUS);
                this.perchAttemptTicks = PERCH_GIVE_UP_TICKS;
            }
            if (!this.approachPerch()) {
                this.bird.startSoaring();
            }
        }
    }

    private void tickFollower(PartridgeEntity leader) {
        // A soaring leader pulls each follower off its perch and clears the perch, so the next
        // landing searches afresh.
        if (leader.isSoaring()) {
            if (this.bird.isPerched()) {
                this.bird.setPerched(false);
            }
            this.perch = null;
            this.follow(leader);
        } else if (this.bird.isPerched()) {
            if (!this.bird.isPerchBlock(this.perch)) {
                this.bird.setPerched(false);
            }
        } else {
            // Followers search within FOLLOWER_PERCH_RADIUS of the leader rather than of
            // themselves, and fall back to follow when no perch is found or the approach gives up.
            if (this.perch == null || !this.bird.isPerchBlock(this.perch)) {
                this.perch = this.bird.findPerch(leader.m_20182_(), PartridgeEntity.FOLLOWER_PERCH_RADIUS);
                this.perchAttemptTicks = PERCH_GIVE_UP_TICKS;
                if (this.perch == null) {
                    this.follow(leader);
                    return;
                }
            }
            if (!this.approachPerch()) {
                this.follow(leader);
            }
        }
    }

    private void soar() {
        // repathTicks is shared with follow and approachPerch, so switching modes carries over
        // whatever count is left.
        if (--this.repathTicks > 0 && !this.bird.m_21573_().m_26571_()) {
            return;
        }
        this.repathTicks = SOAR_LEG_TIMEOUT_TICKS;

        // Gradually veer the heading instead of jumping to a random direction each leg
        if (Float.isNaN(this.heading)) {
            // A NaN heading is seeded from the bird's m_146908_ on the first leg.
            this.heading = this.bird.m_146908_();
        }
        // The m_188501_ value is mapped through x*2-1 and scaled by SOAR_MAX_TURN_DEGREES, e.g.
        // 0.75 turns by +17.5 degrees.
        this.heading += (this.bird.m_217043_().m_188501_() * 2.0f - 1.0f) * SOAR_MAX_TURN_DEGREES;
        double legLength = SOAR_LEG_MIN + this.bird.m_217043_().m_188503_(SOAR_LEG_MAX - SOAR_LEG_MIN + 1);
        Vec3 dir = Vec3.m_82498_(0.0f, this.heading);
        BlockPos here = this.bird.m_20183_();
        int x = here.m_123341_() + Mth.m_14107_(dir.f_82479_ * legLength);
        int z = here.m_123343_() + Mth.m_14107_(dir.f_82481_ * legLength);
        // Height is measured from the ground at the waypoint column rather than under the bird,
        // then capped at two below m_151558_().
        int ground = this.bird.getGroundHeight(new BlockPos(x, 0, z));
        int height = PartridgeEntity.SOAR_MIN_HEIGHT + this.bird.m_217043_().m_188503_(11);
        int y = Math.min(ground + height, this.bird.m_9236_().m_151558_() - 2);
        this.bird.m_21573_().m_26519_(x + 0.5, y, z + 0.5, SOAR_SPEED);
    }

    private void follow(PartridgeEntity leader) {
        if (--this.repathTicks > 0 && !this.bird.m_21573_().m_26571_()) {
            return;
        }
        // The interval is 10 plus m_188503_(10), so followers re-path on differing ticks.
        this.repathTicks = REPATH_TICKS / 2 + this.bird.m_217043_().m_188503_(REPATH_TICKS / 2);
        // Random offsets spread the followers' targets around the leader instead of stacking them
        // on one point.
        double dx = this.bird.m_217043_().m_188503_(9) - 4;
        double dy = this.bird.m_217043_().m_188503_(5) - 2;
        double dz = this.bird.m_217043_().m_188503_(9) - 4;
        Vec3 target = leader.m_20182_().m_82520_(dx, dy, dz);
        double speed = this.bird.m_20280_(leader) > CATCH_UP_DISTANCE * CATCH_UP_DISTANCE
                ? CATCH_UP_SPEED : FOLLOW_SPEED;
        this.bird.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speed);
    }

    private boolean approachPerch() {
        if (this.perch == null) {
            return false;
        }
        if (--this.perchAttemptTicks <= 0) {
            return false;
        }
        Vec3 spot = Vec3.m_82539_(this.perch.m_7494_());
        if (this.bird.m_20182_().m_82554_(spot) <= PERCH_SNAP_DISTANCE) {
            // The bird is placed exactly on the spot, and returning true keeps the caller from
            // falling back to soaring or following.
            this.bird.m_6034_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
            this.bird.setPerched(true);
            return true;
        }
        // The order to the spot is refreshed every 10 calls, or sooner once m_26571_ returns true.
        if (--this.repathTicks <= 0 || this.bird.m_21573_().m_26571_()) {
            this.repathTicks = REPATH_TICKS / 2;
            this.bird.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, FOLLOW_SPEED);
        }
        return true;
    }

    @Override
    public void m_8041_() {
        this.bird.m_21573_().m_26573_();
    }
}
