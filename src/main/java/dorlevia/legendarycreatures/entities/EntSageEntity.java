/*
 * A mob that keeps its distance through a fleeing combat-move goal, heals or shields nearby ents,
 * and fights with four EntSkill subclasses: leaf storm, nature pulse, summoning and missile. For
 * each skill, start runs once, and tick receives a count t that the skill checks against its own
 * timings. canStartSkill keeps close range for the pulse alone, and pickSkill forces a summon the
 * first time one is offered. Summoning works in two phases that share the pendingSummons and
 * pendingSummonDelays lists: planSummons creates and places the entities at SUMMON_TICK, and
 * tickSummons later shows a puff and adds each one to the world. Client effects are triggered by
 * the event bytes that m_7822_ handles.
 */
package dorlevia.legendarycreatures.entities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import dorlevia.legendarycreatures.entities.goals.EntCombatMoveGoal;
import dorlevia.legendarycreatures.particles.GroundFountain;
import dorlevia.legendarycreatures.registry.EntityTypeRegistry;
import dorlevia.legendarycreatures.registry.ParticleTypeRegistry;
import dorlevia.legendarycreatures.registry.SoundRegistry;
import dorlevia.legendarycreatures.sounds.SkunkSounds;

public class EntSageEntity extends EntEntity {

    public static final int DEATH_TICKS = 37;

    public static final int POUND_DURATION = 50;
    public static final int POUND_COOLDOWN = 100;

    public static final float MODEL_SCALE = 1.2F;

    public static final float SOUND_VOLUME = 2.0F;
    public static final float IDLE_SOUND_VOLUME = 1.5F;
    public static final float STEP_SOUND_VOLUME = 1.7F;
    public static final int STEP_INTERVAL = 10;
    public static final double STEP_MIN_SPEED_SQR = 0.001;

    public static final byte EVENT_MISSILE_SOUND = 69;
    public static final int MISSILE_DURATION = 60;
    public static final int MISSILE_COOLDOWN = 200;
    public static final int MISSILE_FIRST_TICK = 20;
    public static final int MISSILE_INTERVAL = 10;
    public static final int MISSILE_COUNT = 3;
    public static final double MISSILE_RANGE = 24.0;
    /**
     * launchWisp picks from this by index modulo its length, so the first two wisps are turned by
     * -30 and 30 and the third keeps the aim line.
     */
    public static final float[] MISSILE_YAW_OFFSETS = {-30, 30, 0};
    public static final double MISSILE_LIFT = 0.25;
    /**
     * The pulse tick and its ring loop both use this constant.
     */
    public static final int POUND_IMPACT = 25;
    public static final float HEAL_AMOUNT = 5.0F;
    public static final double HEAL_RADIUS = 20.0;

    public static final int PULSE_RING_TICKS = 16;

    public static final int LEAFSTORM_CAST_TICKS = 53;
    public static final int LEAFSTORM_CASTS = 2;
    public static final int LEAFSTORM_COOLDOWN = 160;

    public static final double MOVE_SPEED = 1.0;
    public static final double FLEE_SPEED = 1.0;
    public static final double POUND_KNOCKBACK_RADIUS = 8.0;
    public static final double POUND_KNOCKBACK_HORIZONTAL = 3.0;
    public static final double POUND_KNOCKBACK_VERTICAL = 0.9;
    public static final double FLEE_DISTANCE = 8.0;
    public static final double PANIC_DISTANCE = 5.0;
    public static final double KEEP_DISTANCE = 14.0;

    public static final int SUMMON_TICK = 42;
    public static final byte EVENT_GROUND_FOUNTAIN = 66;
    public static final int SUMMON_DURATION = 90;
    public static final int SUMMON_COOLDOWN = 600;
    public static final int SUMMON_MIN = 1;
    public static final int SUMMON_MAX = 4;
    public static final int SUMMON_CAP = 8;
    public static final double SUMMON_CAP_RADIUS = 24.0;
    public static final double SUMMON_MIN_RADIUS = 2.5;
    public static final double SUMMON_MAX_RADIUS = 5.0;
    public static final int SUMMON_SPOT_TRIES = 8;
    public static final int SUMMON_MIN_DELAY = 2;
    public static final int SUMMON_MAX_DELAY = 10;
    public static final int SUMMON_PUFF_FX = 38;
    public static final double SUMMON_PUFF_HEIGHT = 0.8;

    /**
     * The weights add up to 100, which is the bound rollSummon passes to m_188503_. Each weight is
     * the width of one band in the cumulative subtraction.
     */
    public static final int WEIGHT_ENTLING = 45;
    public static final int WEIGHT_WARRIOR = 30;
    public static final int WEIGHT_ARCHER = 20;
    public static final int WEIGHT_BRUTE = 2;
    public static final int WEIGHT_SAGE = 3;

    private static final DustColorTransitionOptions RING = new DustColorTransitionOptions(
            new Vector3f(0.9137255F, 1.0F, 0.14901961F), new Vector3f(0.16862746F, 1.0F, 0.6F), 1.0F);

    /**
     * Set the first time pickSkill returns Summoning. This class never clears it, so only the
     * first offer is forced.
     */
    private boolean openedWithSummon;
    /**
     * Starts at STEP_INTERVAL and is reset to it whenever walking stops, so the first walking tick
     * already passes the threshold and plays a step.
     */
    private int stepTicks = STEP_INTERVAL;
    /**
     * Parallel to pendingSummonDelays: entry i of each list is one placed ent and its delay after
     * SUMMON_TICK. planSummons fills both together and tickSummons reads them by the same index,
     * so the two lists must keep equal length.
     */
    private final java.util.List<EntEntity> pendingSummons = new java.util.ArrayList<>();
    private final java.util.List<Integer> pendingSummonDelays = new java.util.ArrayList<>();

    public EntSageEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        f_21364_ = 8;
        skills.add(new LeafStorm());
        skills.add(new NaturePulse());
        skills.add(new Summoning());
        skills.add(new Missile());
    }

    @Override
    protected boolean hasHurtAnimation() {
        return true;
    }

    @Override
    protected boolean canStartSkill(EntSkill skill, LivingEntity target, double distance) {
        // Inside PANIC_DISTANCE only NaturePulse may start. At a distance of 3 every other skill
        // is refused, and at exactly 5 all of them pass.
        return distance >= PANIC_DISTANCE || skill instanceof NaturePulse;
    }

    @Override
    protected EntSkill pickSkill(java.util.List<EntSkill> usable) {
        // If Summoning is not in the usable list, the flag stays false and the base choice runs,
        // so the forced summon waits for a later offer.
        if (!openedWithSummon) {
            for (EntSkill skill : usable) {
                if (skill instanceof Summoning) {
                    openedWithSummon = true;
                    return skill;
                }
            }
        }
        return super.pickSkill(usable);
    }

    private EntityType<? extends EntEntity> rollSummon() {
        // Example: a roll of 50 minus 45 leaves 5, so it is not an entling. Minus 30 leaves -25,
        // so the warrior type is returned. A roll that stays non-negative through all four
        // subtractions gives another sage.
        int roll = m_217043_().m_188503_(WEIGHT_ENTLING + WEIGHT_WARRIOR + WEIGHT_ARCHER + WEIGHT_BRUTE + WEIGHT_SAGE);
        roll -= WEIGHT_ENTLING;
        if (roll < 0) return EntityTypeRegistry.ENTLING.get();
        roll -= WEIGHT_WARRIOR;
        if (roll < 0) return EntityTypeRegistry.ENT_WARRIOR.get();
        roll -= WEIGHT_ARCHER;
        if (roll < 0) return EntityTypeRegistry.ENT_ARCHER.get();
        roll -= WEIGHT_BRUTE;
        if (roll < 0) return EntityTypeRegistry.ENT_BRUTE.get();
        return EntityTypeRegistry.ENT_SAGE.get();
    }

    private boolean placeSummon(ServerLevel server, EntEntity ent) {
        // Tries up to SUMMON_SPOT_TRIES points on a ring around the sage, snapping the entity to
        // the surface each time, and returns true at the first spot m_45786_ accepts. After eight
        // rejections it returns false and the entity is never added to the world.
        for (int attempt = 0; attempt < SUMMON_SPOT_TRIES; attempt++) {
            float angle = m_217043_().m_188501_() * (float) (Math.PI * 2);
            // The radius is scaled between the two bounds: a draw of 0.5 gives 2.5 + 0.5 × 2.5 =
            // 3.75.
            double radius = SUMMON_MIN_RADIUS + m_217043_().m_188500_() * (SUMMON_MAX_RADIUS - SUMMON_MIN_RADIUS);
            Vec3 spot = EntEntity.surfaceAt(server, new Vec3(m_20185_() + Mth.m_14089_(angle) * radius, m_20186_(),
                    m_20189_() + Mth.m_14031_(angle) * radius));
            ent.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, m_217043_().m_188501_() * 360.0F, 0.0F);
            if (server.m_45786_(ent)) {
                return true;
            }
        }
        return false;
    }

    private void planSummons() {
        // Clearing first drops any summons left from an earlier cast.
        pendingSummons.clear();
        pendingSummonDelays.clear();
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // Count is SUMMON_MIN plus a draw bounded by 4, so a draw of 2 asks for three. Entities
        // that cannot be created or placed are skipped, so fewer may be queued.
        int count = SUMMON_MIN + m_217043_().m_188503_(SUMMON_MAX - SUMMON_MIN + 1);
        for (int i = 0; i < count; i++) {
            EntEntity ent = rollSummon().m_20615_(server);
            if (ent != null && placeSummon(server, ent)) {
                pendingSummons.add(ent);
                // Delay is 2 plus a draw bounded by 9. A draw of 5 sends the puff 7 ticks after
                // SUMMON_TICK.
                pendingSummonDelays.add(SUMMON_MIN_DELAY + m_217043_().m_188503_(SUMMON_MAX_DELAY - SUMMON_MIN_DELAY + 1));
            }
        }
    }

    private void tickSummons(@Nullable LivingEntity target, int sinceStart) {
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // The entity appears halfway through the puff effect's length, counted from the puff's
        // tick.
        int appear = ParticleTypeRegistry.smokeFxTicks(SUMMON_PUFF_FX) / 2;
        for (int i = 0; i < pendingSummons.size(); i++) {
            EntEntity ent = pendingSummons.get(i);
            // Ticks since this summon's own puff. The exact equality tests make the puff and the
            // appearance each fire on a single tick. With a delay of 7, elapsed is 0 at t = 49.
            int elapsed = sinceStart - pendingSummonDelays.get(i);
            if (elapsed == 0) {
                sendParticles(ParticleTypeRegistry.smokeFx(SUMMON_PUFF_FX), ent.m_20185_(), ent.m_20186_() + SUMMON_PUFF_HEIGHT,
                        ent.m_20189_(), 1, 0.0, 0.0);
            }
            if (elapsed == appear) {
                // The entity is finalized, marked as summoned and given the sage's target before
                // m_47205_ adds it, so it enters the world already set up.
                ent.m_6518_(server, server.m_6436_(ent.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                ent.setSummoned(true);
                if (target != null) {
                    ent.m_6710_(target);
                }
                server.m_47205_(ent);
                ent.sound(SoundRegistry.ENT_SAGE_SUMMON_SPAWN.get(), SOUND_VOLUME, randomPitch(0.95F, 1.05F));
            }
        }
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 38.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected EntCombatMoveGoal createCombatMoveGoal() {
        return EntCombatMoveGoal.fleeing(this, MOVE_SPEED, FLEE_SPEED, FLEE_DISTANCE, KEEP_DISTANCE);
    }

    @Override
    protected String[] getActionAnimations() {
        return new String[]{"cast", "pound", "summoning", "missile"};
    }

    @Override
    public void m_7822_(byte id) {
        if (id == EVENT_GROUND_FOUNTAIN) {
            GroundFountain.spawn(this);
        } else if (id == EVENT_MISSILE_SOUND) {
            SkunkSounds.playFollowingTracked(SoundRegistry.ENT_SAGE_MISSILE.get(), this, SOUND_VOLUME, 1.0F);
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundRegistry.ENT_SAGE_DEATH.get();
    }

    @Override
    protected int getDeathTicks() {
        return EntSageEntity.DEATH_TICKS;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    @Override
    protected float m_6121_() {
        return SOUND_VOLUME;
    }

    @Override
    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) {
            // Plays at IDLE_SOUND_VOLUME instead of the SOUND_VOLUME that m_6121_ returns. m_7515_
            // returns null while a skill runs, which skips the idle sound during casts.
            m_5496_(sound, IDLE_SOUND_VOLUME, m_6100_());
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return isUsingSkill() ? null : SoundRegistry.ENT_SAGE_IDLE.get();
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource source) {
        return m_21224_() ? null : SoundRegistry.ENT_SAGE_HURT.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || !m_6084_()) {
            return;
        }
        // Walking needs m_20096_, no running skill, and a squared speed from m_165925_ above
        // 0.001.
        boolean walking = m_20096_() && !isUsingSkill() && m_20184_().m_165925_() > STEP_MIN_SPEED_SQR;
        if (!walking) {
            stepTicks = STEP_INTERVAL;
            return;
        }
        stepTicks++;
        // Example: the first walking tick raises 10 to 11, plays a step and resets the count to 0.
        // The next step plays ten walking ticks later, when the count reaches 10 again.
        if (stepTicks >= STEP_INTERVAL) {
            stepTicks = 0;
            m_5496_(SoundRegistry.ENT_SAGE_STEP.get(), STEP_SOUND_VOLUME, 1.0F);
        }
    }

    private java.util.List<EntEntity> entsAround(double radius) {
        // The box is grown by the radius on every side. Matches whose m_20270_ value exceeds the
        // radius, or that fail m_6084_, are dropped.
        return m_9236_().m_6443_(EntEntity.class, m_20191_().m_82400_(radius),
                e -> e.m_6084_() && e.m_20270_(this) <= radius);
    }

    private static class LeafStorm extends EntSkill {
        LeafStorm() {
            super("leafstorm", LEAFSTORM_COOLDOWN, LEAFSTORM_CASTS * LEAFSTORM_CAST_TICKS,
                    20.0, LEAFSTORM_CASTS * LEAFSTORM_CAST_TICKS);
        }

        @Override
        public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
            return super.canUse(mob, target, distance) && mob.m_142582_(target);
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.playAction("cast");
            mob.sound(SoundRegistry.ENT_SAGE_CAST.get(), SOUND_VOLUME, 1.0F);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            if (t < 10) {
                mob.faceTarget(target);
            }
            // Only one tornado is spawned, on tick 8, at the surface below the target's position,
            // carrying the sage's attackDamage.
            if (t == 8 && target != null) {
                Vec3 spot = EntEntity.surfaceAt(mob.m_9236_(), target.m_20182_());
                mob.m_9236_().m_7967_(new EntLeafTornadoEntity(mob.m_9236_(), mob, spot, mob.attackDamage()));
            }
            // Replays the cast animation at every nonzero multiple of 53, so the second cast
            // begins at t = 53.
            if (t > 0 && t % LEAFSTORM_CAST_TICKS == 0) {
                mob.playAction("cast");
            }
        }
    }

    private static class NaturePulse extends EntSkill {
        NaturePulse() {
            super("nature_pulse", POUND_COOLDOWN, POUND_DURATION, 30.0, POUND_DURATION);
        }

        @Override
        public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
            if (!super.canUse(mob, target, distance)) {
                return false;
            }
            // The base check allows up to 30, but this narrows the pulse to the 8-block knockback
            // radius.
            return distance <= POUND_KNOCKBACK_RADIUS;
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("pound");
            mob.sound(SoundRegistry.ENT_SAGE_POUND.get(), SOUND_VOLUME, 1.0F);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            // The impact tick runs once: it sends the fountain event, launches players in range,
            // then heals or shields ents.
            if (t == POUND_IMPACT) {
                mob.m_9236_().m_7605_(mob, EVENT_GROUND_FOUNTAIN);
                for (Player player : mob.nearbyPlayers(POUND_KNOCKBACK_RADIUS)) {
                    if (mob.m_20270_(player) > POUND_KNOCKBACK_RADIUS) {
                        continue;
                    }
                    Vec3 away = new Vec3(player.m_20185_() - mob.m_20185_(), 0.0, player.m_20189_() - mob.m_20189_());
                    // The push follows the flat offset from the sage to the player. When the
                    // player stands at nearly the same x and z, its squared length drops to 0.0001
                    // or below and forward() gives the direction instead.
                    EntEntity.launch(player, away.m_82556_() > 0.0001 ? away : mob.forward(),
                            POUND_KNOCKBACK_HORIZONTAL, POUND_KNOCKBACK_VERTICAL);
                }
                for (EntEntity ent : ((EntSageEntity) mob).entsAround(HEAL_RADIUS)) {
                    // An ent missing more than one point of health is healed by 5, otherwise it is
                    // shielded. With 38 max health, an ent at 37.5 is shielded, because 37.5 is
                    // not below 37.
                    if (ent.m_21223_() < ent.m_21233_() - 1.0F) {
                        ent.m_5634_(HEAL_AMOUNT);
                    } else {
                        ent.setShielded(true);
                    }
                    ent.sound(SoundRegistry.ENT_SAGE_HEAL.get(), SOUND_VOLUME, 1.0F);
                    mob.sendParticles(ParticleTypes.f_123748_, ent.m_20185_(),
                            ent.m_20186_() + ent.m_20206_() * 0.5, ent.m_20189_(), 10, 0.5, 0.0);
                }
            }
            if (t >= POUND_IMPACT && t <= POUND_IMPACT + PULSE_RING_TICKS) {
                // The radius grows linearly from 1 at the impact tick to 20 at t = 41, which
                // matches HEAL_RADIUS. At t = 33 it is 1 + 8 × 19 / 16 = 10.5.
                double radius = 1.0 + (t - POUND_IMPACT) * 19.0 / PULSE_RING_TICKS;
                // Eight points per block of radius, with a floor of 40: a radius of 10.5 gives 84
                // points, and any radius under 5 gives 40.
                int points = Math.max(40, (int) (radius * 8.0));
                for (int p = 0; p < points; p++) {
                    float angle = (float) (Math.PI * 2) * p / points;
                    mob.sendParticles(RING, mob.m_20185_() + Mth.m_14089_(angle) * radius, mob.m_20186_() + 0.1,
                            mob.m_20189_() + Mth.m_14031_(angle) * radius, 1, 0.0, 0.01);
                }
            }
        }
    }

    private static class Summoning extends EntSkill {
        Summoning() {
            super("summoning", SUMMON_COOLDOWN, SUMMON_DURATION, 30.0, SUMMON_DURATION);
        }

        @Override
        public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
            // Blocked while SUMMON_CAP or more live ents are within 24 blocks.
            return super.canUse(mob, target, distance)
                    && ((EntSageEntity) mob).entsAround(SUMMON_CAP_RADIUS).size() < SUMMON_CAP;
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("summoning");
            mob.sound(SoundRegistry.ENT_SAGE_SUMMONING.get(), SOUND_VOLUME, 1.0F);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            // Entities are created and placed once at SUMMON_TICK. After that, each tick passes
            // the ticks since SUMMON_TICK to tickSummons.
            if (t == SUMMON_TICK) {
                ((EntSageEntity) mob).planSummons();
            }
            if (t >= SUMMON_TICK) {
                ((EntSageEntity) mob).tickSummons(target, t - SUMMON_TICK);
            }
        }
    }

    private void launchWisp(@Nullable LivingEntity target, int index) {
        ForestWispEntity wisp = new ForestWispEntity(m_9236_(), this, target);
        // Aims from the wisp's spawn position to the target's mid-height, or along forward() when
        // there is no target.
        Vec3 aim = target != null
                ? target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(wisp.m_20182_())
                : forward();
        Vec3 flat = new Vec3(aim.f_82479_, 0.0, aim.f_82481_);
        // Only the horizontal part of the aim is kept. forward() replaces it when it is nearly
        // zero, as with a target straight overhead.
        if (flat.m_82556_() < 0.0001) {
            flat = forward();
        }
        // Normalized, then turned by m_82524_ through this index's offset scaled by Mth.f_14286_.
        flat = flat.m_82541_().m_82524_(MISSILE_YAW_OFFSETS[index % MISSILE_YAW_OFFSETS.length] * Mth.f_14286_);
        wisp.m_6686_(flat.f_82479_, MISSILE_LIFT, flat.f_82481_, 0.4F, 0.0F);
        m_9236_().m_7967_(wisp);
    }

    private static class Missile extends EntSkill {
        Missile() {
            super("missile", MISSILE_COOLDOWN, MISSILE_DURATION, MISSILE_RANGE, MISSILE_DURATION);
        }

        @Override
        public boolean canUse(EntEntity mob, LivingEntity target, double distance) {
            return super.canUse(mob, target, distance) && mob.m_142582_(target);
        }

        @Override
        public boolean interruptedByDamage() {
            return true;
        }

        @Override
        public void start(EntEntity mob, LivingEntity target) {
            mob.faceTarget(target);
            mob.playAction("missile");
            mob.m_9236_().m_7605_(mob, EVENT_MISSILE_SOUND);
        }

        @Override
        public void tick(EntEntity mob, @Nullable LivingEntity target, int t) {
            if (target != null && t < POUND_DURATION) {
                mob.faceTarget(target);
            }
            int since = t - MISSILE_FIRST_TICK;
            // Fires at t = 20, 30 and 40 with indices 0, 1 and 2. Before t = 20, since is
            // negative. From t = 50 the index reaches MISSILE_COUNT, so nothing more fires.
            if (since >= 0 && since % MISSILE_INTERVAL == 0 && since / MISSILE_INTERVAL < MISSILE_COUNT) {
                ((EntSageEntity) mob).launchWisp(target, since / MISSILE_INTERVAL);
            }
        }
    }
}
