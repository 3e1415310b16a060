// Stand-in for GeckoLib's Animation: one named animation of a model's animation file, its length in ticks.
package software.bernie.geckolib.core.animation;

public record Animation(String name, double length) {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}
