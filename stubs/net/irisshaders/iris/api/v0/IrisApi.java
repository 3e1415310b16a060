// Stand-in for the Iris shader API (v0) that Oculus carries: whether the frame is drawing the shadow map. The host's
// frame draws a shadow pass before the main one when it runs with Oculus (system property host.mods=oculus).
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private volatile boolean shadowPass;

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isRenderingShadowPass() { return shadowPass; }

    // Host: set while the frame draws the shadow pass.
    public void setRenderingShadowPass(boolean shadowPass) { this.shadowPass = shadowPass; }
}
