package dorlevia.legendarycreatures.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import dorlevia.legendarycreatures.particles.GroundFountain;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;

import software.bernie.geckolib.core.animation.AnimatableManager;

/**
 * Ent Brute's thrown hammer. Flies on a ballistic arc to its target point, damages and knocks back
 * nearby players where it lands, rests for a while, then arcs back to its owner's hand.
 */
public class EntBruteHammerEntity extends EntVfxEntity {

    /**
     * The tick switch treats any state other than 1 or 2 as returning.
     */
    public static final int STATE_FLYING = 1;
    public static final int STATE_LANDED = 2;
    public static final int STATE_RETURNING = 3;
    public static final double GRAVITY = 0.08;

    /** Ticks spent flying per block of horizontal travel. */
    public static final double FLIGHT_TICKS_PER_BLOCK = 1.1;
    public static final int MIN_FLIGHT_TICKS = 14;
    public static final int MAX_FLIGHT_TICKS = 28;
    /** Hard timeout so a stuck projectile doesn't hang in the air. */
    public static final int FLIGHT_TIMEOUT = 45;

    /** Age in ticks at which a landed hammer starts returning to the hand. */
    public static final int RETURN_START_TICK = 50;
    /** Ticks the return arc takes to bring the hammer back to the hand. */
    public static final int RETURN_TICKS = 13;
    /** Apex height of the return arc, over and above the straight hand-to-hammer line. */
    public static final double RETURN_ARC = 1.5;

    /** Hand position used as the return arc's target — above and a step in front of the owner. */
    public static final double HAND_HEIGHT = 2.0;
    public static final double HAND_FORWARD = 0.8;

    public static final float DAMAGE = 10.0F;
    public static final double DAMAGE_RADIUS = 4.0;
    /** Horizontal knockback strength on landing, away from the impact point. */
    public static final double KNOCKBACK = 0.9;

    public static final float SPIN_SPEED = 32.0F;

    /** Landing sound volume. */
    public static final float LAND_VOLUME = 3.0F;

    public static final byte EVENT_LAND = 78;
    public static final int LAND_CHUNKS = 140;
    public static final int LAND_DUST = 24;
    public static final double LAND_MIN_RISE = 0.40;
    public static final double LAND_MAX_RISE = 0.95;
    public static final double LAND_FX_RADIUS = 1.2;

    private Vec3 velocity = Vec3.f_82478_;
    private Vec3 returnFrom = Vec3.f_82478_;

    public float spin;
    public float spinO;

    public EntBruteHammerEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public EntBruteHammerEntity(Level level, LivingEntity owner, Vec3 from, Vec3 to) {
        this(EntityTypeRegistry.ENT_BRUTE_HAMMER.get(), level);
        this.setOwner(owner);
        this.m_146884_(from);
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        // Horizontal distance times 1.1, rounded, then clamped to 14 to 28 ticks: 12 blocks gives
        // 14, 20 gives 22, 30 gives 28.
        int ticks = Mth.m_14045_((int) Math.round(Math.sqrt(dx * dx + dz * dz) * FLIGHT_TICKS_PER_BLOCK), MIN_FLIGHT_TICKS, MAX_FLIGHT_TICKS);
        // initial velocity that reaches the target after the given ticks under gravity
        this.velocity = new Vec3(dx / ticks, (dy + GRAVITY * ticks * (ticks - 1) / 2.0) / ticks, dz / ticks);
        // Faces along the horizontal throw direction, converted from radians to degrees.
        this.m_146922_((float) (Mth.m_14136_(dx, dz) * (float) (180.0 / Math.PI)));
        this.f_19859_ = this.m_146908_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        int state = this.getState();
        // The client only animates the spin, flying one way and returning the other, and zeroes
        // both values while landed; the server alone moves the hammer.
        if (this.m_9236_().f_46443_) {
            this.spinO = this.spin;
            if (state == STATE_FLYING) this.spin += SPIN_SPEED;
            else if (state == STATE_RETURNING) this.spin -= SPIN_SPEED;
            else {
                this.spin = 0;
                this.spinO = 0;
            }
            return;
        }
        switch (state) {
            case STATE_FLYING -> this.tickFlight();
            case STATE_LANDED -> {
                // The landed hammer waits until the same age counter reaches 50, whenever it
                // landed.
                if (this.f_19797_ >= RETURN_START_TICK) this.startReturn();
            }
            default -> this.tickReturn(); // STATE_RETURNING
        }
    }

    private void tickFlight() {
        Vec3 pos = this.m_20182_();
        Vec3 next = pos.m_82549_(this.velocity);
        // Block colliders only, fluids ignored; a hit lands the hammer at the exact hit point.
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(pos, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.land(hit.m_82450_());
            return;
        }
        this.m_146884_(next);
        this.velocity = this.velocity.m_82520_(0, -GRAVITY, 0);
        // The timeout of 45 ticks is well past the 28-tick longest flight.
        if (this.f_19797_ > FLIGHT_TIMEOUT) this.land(EntEntity.surfaceAt(this.m_9236_(), next));
    }

    private void land(Vec3 pos) {
        this.m_146884_(pos);
        this.velocity = Vec3.f_82478_;
        this.setState(STATE_LANDED);
        for (Player player : this.playersIn(this.m_20191_().m_82400_(DAMAGE_RADIUS))) {
            // The box is inflated by 4 and then cut to a sphere; damage happens only once, on
            // landing, and knockback only when the damage is accepted.
            if (player.m_20238_(pos) <= DAMAGE_RADIUS * DAMAGE_RADIUS && player.m_6469_(this.ownerDamage(), DAMAGE)) {
                player.m_147240_(KNOCKBACK, pos.f_82479_ - player.m_20185_(), pos.f_82481_ - player.m_20189_());
                player.f_19864_ = true;
            }
        }
        this.m_5496_(SoundRegistry.ENT_BRUTE_HAMMER_LAND.get(), LAND_VOLUME, 0.8F + this.f_19796_.m_188501_() * 0.2F);
        // Particles run client side from this event.
        this.m_9236_().m_7605_(this, EVENT_LAND);
    }

    public boolean isLanded() {
        return this.getState() == STATE_LANDED;
    }

    /** Starts the arc back to the owner's hand, or vanishes if the owner is gone. */
    private void startReturn() {
        LivingEntity owner = this.getOwner();
        // Without a living owner the hammer disappears where it lies.
        if (owner == null || !owner.m_6084_()) {
            this.vanish();
            return;
        }
        this.returnFrom = this.m_20182_();
        this.setState(STATE_RETURNING);
        this.m_5496_(SoundRegistry.ENT_BRUTE_SWING.get(), 1.0F, 1.2F);
    }

    private void tickReturn() {
        LivingEntity owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.vanish();
            return;
        }
        // Progress goes from 0 at age 50 to 1 at age 63, when the hammer is removed.
        double progress = (this.f_19797_ - RETURN_START_TICK) / (double) RETURN_TICKS;
        if (progress >= 1.0) {
            this.m_146870_();
            return;
        }
        // The hand position is recomputed every tick, so the hammer follows a moving owner.
        Vec3 hand = owner.m_20182_().m_82520_(0, HAND_HEIGHT, 0).m_82549_(Vec3.m_82498_(0, owner.f_20883_).m_82490_(HAND_FORWARD));
        // lerp from the landing point to the hand, with a sine arc riding on top
        Vec3 pos = this.returnFrom.m_165921_(hand, progress).m_82520_(0, Math.sin(progress * Math.PI) * RETURN_ARC, 0);
        Vec3 delta = pos.m_82546_(this.m_20182_());
        this.m_146922_((float) (Mth.m_14136_(delta.f_82479_, delta.f_82481_) * (float) (180.0 / Math.PI)));
        this.m_146884_(pos);
    }

    private void vanish() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.75, this.m_20189_(), 12, 0.4, 0.4, 0.4, 0.02);
        this.m_146870_();
    }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_LAND) {
            GroundFountain.burst(this, LAND_CHUNKS, LAND_DUST, LAND_MIN_RISE, LAND_MAX_RISE, LAND_FX_RADIUS);
            this.m_9236_().m_7106_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 0, 0, 0);
        } else super.m_7822_(id);
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }
}
