package dorlevia.legendarycreatures.entities.render;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import dorlevia.legendarycreatures.LegendaryCreatures;

/**
 * Skips entity models during Iris/Oculus shadow-map passes when they are further than
 * {@link #SKIP_DISTANCE} from the camera entity.
 * <p>
 * Detected via {@code net.irisshaders.iris.api.v0.IrisApi}, accessed purely by reflection
 * so the optional Iris dependency needs no compile-time reference.
 */
public class ShadowPass {

    /** Blocks from the camera entity beyond which entities are skipped during shadow passes. */
    public static final double SKIP_DISTANCE = 20.0;

    private static Object api;
    private static Method isShadowPass;
    /**
     * Set before the lookup, so resolution is attempted only once, even when it fails; a failed
     * lookup is never retried.
     */
    private static boolean resolved;

    private static void resolve() {
        resolved = true;
        // Without Oculus both handles stay null, and isRendering then always returns false.
        if (!LegendaryCreatures.oculusLoaded) return;
        try {
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            // getInstance is static, so it is invoked with a null target.
            api = apiClass.getMethod("getInstance").invoke(null);
            isShadowPass = apiClass.getMethod("isRenderingShadowPass");
        } catch (Throwable ignored) {
            // Iris/Oculus absent or API shape changed — shadow passes render normally.
            api = null;
            isShadowPass = null;
        }
    }

    /** True while Iris/Oculus is rendering a shadow-map pass. */
    public static boolean isRendering() {
        if (!resolved) resolve();
        if (isShadowPass == null) return false;
        try {
            // A null or non-Boolean result fails here and lands in the catch, which counts it as
            // no shadow pass.
            return (Boolean) isShadowPass.invoke(api);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * True when this entity's model should be skipped right now: a shadow pass is being
     * rendered and the entity is farther than {@link #SKIP_DISTANCE} from the camera entity.
     */
    public static boolean shouldSkip(Entity entity) {
        if (!isRendering()) return false;
        Entity camera = Minecraft.m_91087_().m_91288_();
        // Compared against SKIP_DISTANCE squared, 20 blocks becomes 400. With no camera entity,
        // nothing is skipped.
        return camera != null && camera.m_20280_(entity) > SKIP_DISTANCE * SKIP_DISTANCE;
    }
}
