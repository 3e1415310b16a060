/*
 * Drives the mod's two GeckoLib controller subclasses by hand on a bare entity, calling process
 * directly with a model whose animations all have length 0. One test checks that
 * WrappedAnimationController brings snapshot rotations outside -PI to PI back into range before
 * its predicate runs. The other two trigger an animation on SyncedAnimationController at a set
 * entity tick, then read the state and tickOffset it reaches on later processing ticks. Synced
 * sets the entity's tick before each call, so trigger time and processing time run on one clock.
 */
package dorlevia.legendarycreatures.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController.State;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.core.state.BoneSnapshot;

/** SyncedAnimationController and WrappedAnimationController do what their comments say. */
class AnimationControllerTest {
    /** The ents' animation files are blank placeholders, so every animation has length 0. */
    private static final CoreGeoModel<Mob> MODEL = mob -> new ResourceLocation("legendarycreatures", "animations/entling.animation.json");

    /**
     * Bare entity for the controllers, with empty data, save and load methods, no registered
     * controllers and a null instance cache.
     */
    static class Mob extends Entity implements GeoAnimatable {
        Mob(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override protected void m_8097_() {}
        @Override protected void m_7378_(CompoundTag tag) {}
        @Override protected void m_7380_(CompoundTag tag) {}
        @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
        @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return null; }
    }

    /** Reads the offset the controller lowers to skip ticks. */
    static class Synced extends SyncedAnimationController<Mob> {
        Synced(Mob mob) {
            // Transition length 3 and a predicate that always stops, so only the triggered swing
            // ever plays.
            super(mob, "action", 3, state -> PlayState.STOP);
            triggerableAnim("swing", RawAnimation.begin().then("swing", Animation.LoopType.PLAY_ONCE));
        }

        State run(int tick) {
            // The entity's tick is set to the processing tick so the controller's trigger and
            // processing times agree.
            animatable.f_19797_ = tick;
            // Processes with no bones and no snapshots at the given tick.
            process(MODEL, new AnimationState<>(false), Map.of(), Map.of(), tick, false);
            return getAnimationState();
        }

        void trigger(int tick) {
            animatable.f_19797_ = tick;
            tryTriggerAnimation("swing");
        }

        double offset() {
            return tickOffset;
        }
    }

    private static Mob mob() {
        // An entity type built from Mob::new under the id mob, and the entity gets a null level.
        return new Mob(EntityType.Builder.<Mob>m_20704_(Mob::new, MobCategory.MISC).m_20712_("mob"), null);
    }

    @Test
    void wrapsOutOfRangeSnapshotRotationsBeforeProcessing() {
        Map<String, BoneSnapshot> snapshots = new HashMap<>();
        // Rotation 4 gets 2*PI taken off and -7 gets 2*PI added, while 0.3 is already in range and
        // must stay.
        snapshots.put("out", new BoneSnapshot(new GeoBone(null, "bone", new float[3], new float[] {4.0F, 0.3F, -7.0F})));
        // PI itself is in range: rewritten it would come back as -PI.
        snapshots.put("in", new BoneSnapshot(new GeoBone(null, "bone", new float[3], new float[] {3.1415927F, -1.0F, 0.5F})));
        float[] seen = new float[1];
        // The predicate records the x rotation of the out snapshot at the moment it runs.
        WrappedAnimationController<Mob> controller = new WrappedAnimationController<>(mob(), "movement", 4, state -> {
            seen[0] = snapshots.get("out").getRotX();
            return PlayState.STOP;
        });
        controller.process(MODEL, new AnimationState<>(false), Map.of(), snapshots, 0, false);

        BoneSnapshot out = snapshots.get("out"), in = snapshots.get("in");
        assertEquals(4.0 - 2 * Math.PI, out.getRotX(), 1e-5);
        assertEquals(0.3, out.getRotY(), 1e-5);
        assertEquals(-7.0 + 2 * Math.PI, out.getRotZ(), 1e-5);
        assertEquals(out.getRotX(), seen[0], "wrapped before the predicate ran");
        assertEquals(3.1415927F, in.getRotX());
        assertEquals(-1.0F, in.getRotY());
        assertEquals(0.5F, in.getRotZ());
    }

    @Test
    void skipsTriggeredAnimationByItsLatenessAndStartSkip() {
        // Triggered at 10, first processed at 11: runs at 14, 1 tick late, under MIN_LATE_TICKS.
        Synced onTime = new Synced(mob());
        onTime.trigger(10);
        assertEquals(State.TRANSITIONING, onTime.run(11));
        assertEquals(State.RUNNING, onTime.run(14));
        // The offset must equal the tick at which the animation started running.
        assertEquals(14, onTime.offset());

        // First processed at 12: runs at 15, 2 ticks late, skipped with the 5 start ticks.
        Synced late = new Synced(mob());
        // Skips 5 ticks at the start of swing and none for any other name.
        late.skipOnStart(name -> name.equals("swing") ? 5 : 0);
        late.trigger(10);
        late.run(12);
        assertEquals(State.RUNNING, late.run(15));
        // The offset is lowered by 2 ticks of lateness and 5 start ticks: 15 - 2 - 5 = 8.
        assertEquals(15 - 2 - 5, late.offset());
    }

    @Test
    void resetsStaleAnimationOnRetrigger() {
        Synced c = new Synced(mob());
        c.trigger(10);
        // Triggered and first processed at 10, so after the 3 tick transition it runs at 13.
        c.run(10);
        assertEquals(State.RUNNING, c.run(13));
        // Retriggered while running: it starts over with a transition instead of carrying on.
        c.trigger(13);
        assertEquals(State.TRANSITIONING, c.run(13));
        assertEquals(State.RUNNING, c.run(16));
        // The offset must move to the new start at 16, not stay at 13 from the first run.
        assertEquals(16, c.offset());
    }
}
