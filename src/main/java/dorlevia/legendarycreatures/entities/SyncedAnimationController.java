package dorlevia.legendarycreatures.entities;

import java.util.Map;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;

/**
 * An AnimationController that, once a triggered animation starts running, skips it forward by the ticks
 * it started late (beyond {@link #transitionLength}), optionally plus a per-animation start skip.
 */
public class SyncedAnimationController<T extends Entity & GeoAnimatable> extends AnimationController<T>
{
    /** Lateness below this many ticks is ignored. */
    public static final double MIN_LATE_TICKS = 2.0;

    /**
     * Set on trigger. Cleared when the triggered animation is first seen RUNNING, or when the
     * trigger is gone.
     */
    private boolean awaitingStart;
    private int triggerTick;
    private double startSkip;

    @Nullable
    private ToDoubleFunction<String> startSkips;

    public SyncedAnimationController(T animatable, String name, int transitionTickTime, AnimationController.AnimationStateHandler<T> animationHandler)
    {
        super(animatable, name, transitionTickTime, animationHandler);
    }

    /** Ticks to additionally skip per triggered animation, to trim leading idle frames. */
    public void skipOnStart(ToDoubleFunction<String> startSkips)
    {
        this.startSkips = startSkips;
    }

    @Override
    public boolean tryTriggerAnimation(String animName)
    {
        // Read before super, which may change the state.
        boolean stale = this.getAnimationState() != State.STOPPED;
        boolean triggered = super.tryTriggerAnimation(animName);
        if (triggered)
        {
            // Triggered while another animation was still playing: reset so the new one starts cleanly.
            if (stale)
            {
                this.forceAnimationReset();
            }
            this.awaitingStart = true;
            // Uses the same clock as process(), so the difference gives the lateness in ticks.
            this.triggerTick = this.animatable.f_19797_;
            this.startSkip = this.startSkips == null ? 0 : this.startSkips.applyAsDouble(animName);
        }
        return triggered;
    }

    @Override
    public void process(CoreGeoModel<T> model, AnimationState<T> state, Map<String, CoreGeoBone> bones, Map<String, BoneSnapshot> boneSnapshots,
                        double tick, boolean crashWhenCantFindBone)
    {
        super.process(model, state, bones, boneSnapshots, tick, crashWhenCantFindBone);

        if (!this.awaitingStart)
            return;

        if (this.triggeredAnimation == null)
        {
            this.awaitingStart = false;
            return;
        }

        if (this.getAnimationState() != State.RUNNING || this.currentRawAnimation != this.triggeredAnimation)
            return;

        this.awaitingStart = false;

        // Ticks between the trigger and the start of the animation, beyond the transition.
        double late = this.animatable.f_19797_ - this.triggerTick - this.transitionLength;
        double skip = this.startSkip + (late >= MIN_LATE_TICKS ? late : 0);

        // Lowering the offset moves the animation forward by the skipped ticks.
        if (skip > 0)
        {
            this.tickOffset -= skip;
        }
    }
}
