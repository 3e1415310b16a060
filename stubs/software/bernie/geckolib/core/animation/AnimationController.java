// Stand-in for GeckoLib's AnimationController: each process() asks the predicate (or the running trigger) for
// the animation to hold, blends into a new one over transitionLength ticks (TRANSITIONING), then plays its
// stages (RUNNING) until a one-shot's last stage ends (STOPPED); a loop or a hold never ends.
// Lengths: "animation_length" (seconds) of the model's animation file on the classpath, found when an animation
// starts; a missing file is refused. The shipped files are blank placeholders, so an animation the file does not
// define has length 0: a one-shot is seen RUNNING in the frame it starts and ends the next, so a trigger clears
// and gives the controller back to its predicate (an endless one would hold it for good).
package software.bernie.geckolib.core.animation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class AnimationController<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, Map<String, Animation>> FILES = new ConcurrentHashMap<>();

    protected final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable protected RawAnimation triggeredAnimation;
    @Nullable protected RawAnimation currentRawAnimation;
    protected double transitionLength;
    // The tick the transition, then the run, started at: animation time is (tick - tickOffset) * speed.
    protected double tickOffset;
    private double animationSpeed = 1;
    private State animationState = State.STOPPED;
    private boolean needsReset;
    // Set by setAnimation, which has no clock: the next process() starts the transition at its tick.
    private boolean startPending;
    // The animations of the model's file, by name, found when the current animation started.
    private Map<String, Animation> animationFile = Map.of();

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public State getAnimationState() {
        return animationState;
    }

    public void setTransitionLength(int ticks) {
        transitionLength = ticks;
    }

    public void setAnimationSpeed(double speed) {
        animationSpeed = speed;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Plays the trigger registered as animName over the predicate until it ends; false when there is none. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null)
            return false;
        triggeredAnimation = animation;
        setAnimation(animation);
        return true;
    }

    /** Drops the current animation and any trigger. */
    public void stop() {
        animationState = State.STOPPED;
        currentRawAnimation = null;
        triggeredAnimation = null;
    }

    /** The next setAnimation starts over even when given the animation already playing. */
    public void forceAnimationReset() {
        needsReset = true;
    }

    /** Starts a transition into animation, unless it is the one already held. */
    public void setAnimation(RawAnimation animation) {
        if (animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (!needsReset && animation.equals(currentRawAnimation))
            return;
        needsReset = false;
        currentRawAnimation = animation;
        animationState = State.TRANSITIONING;
        startPending = true;
    }

    public void process(CoreGeoModel<T> model, AnimationState<T> state, Map<String, CoreGeoBone> bones, Map<String, BoneSnapshot> snapshots,
                        double seekTime, boolean crashWhenCantFindBone) {
        state.withController(this);
        if (triggeredAnimation != null) {
            setAnimation(triggeredAnimation);
        } else if (stateHandler.handle(state) == PlayState.STOP) {
            stop();
            return;
        }
        if (startPending) {
            startPending = false;
            tickOffset = seekTime;
            animationFile = animations(model.getAnimationResource(animatable));
        }
        if (animationState == State.TRANSITIONING && seekTime - tickOffset >= transitionLength) {
            animationState = State.RUNNING;
            tickOffset = seekTime;
        }
        if (animationState != State.RUNNING)
            return;
        double time = (seekTime - tickOffset) * animationSpeed;
        for (RawAnimation.Stage stage : currentRawAnimation.getAnimationStages()) {
            if (stage.loopType() != Animation.LoopType.PLAY_ONCE)
                return;
            double length = animationFile.getOrDefault(stage.animationName(), new Animation(stage.animationName(), 0)).length();
            if (time <= length)
                return;
            time -= length;
        }
        animationState = State.STOPPED;
        if (triggeredAnimation != null) {
            // Done: the predicate takes over, and the same trigger can start again.
            triggeredAnimation = null;
            currentRawAnimation = null;
        }
    }

    private static Map<String, Animation> animations(ResourceLocation file) {
        return FILES.computeIfAbsent(file, f -> {
            Map<String, Animation> animations = new HashMap<>();
            InputStream in = AnimationController.class.getClassLoader()
                    .getResourceAsStream("assets/" + f.getNamespace() + "/" + f.getPath());
            if (in == null)
                throw new RuntimeException("Unable to find animation: " + f);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations").entrySet()) {
                    JsonElement length = e.getValue().getAsJsonObject().get("animation_length");
                    animations.put(e.getKey(), new Animation(e.getKey(), length == null ? 0 : length.getAsDouble() * 20));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return animations;
        });
    }

    public enum State { RUNNING, TRANSITIONING, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
