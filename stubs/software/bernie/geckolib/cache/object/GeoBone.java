// Stand-in for GeckoLib's GeoBone: a named bone of a baked model, its children, its rotation (radians, about its
// pivot) and whether it is hidden. Each frame starts from the rest rotation the geo file gives.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final float[] pivot;
    private final float[] rest;
    private float rotX, rotY, rotZ;
    private boolean hidden;

    public GeoBone(@Nullable GeoBone parent, String name, float[] pivot, float[] restRotation) {
        this.name = name;
        this.pivot = pivot;
        this.rest = restRotation;
        if (parent != null) parent.children.add(this);
        resetRotation();
    }

    public String getName() { return name; }

    public List<GeoBone> getChildBones() { return children; }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public float getPivotX() { return pivot[0]; }
    public float getPivotY() { return pivot[1]; }
    public float getPivotZ() { return pivot[2]; }

    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float rotX) { this.rotX = rotX; }
    @Override public void setRotY(float rotY) { this.rotY = rotY; }

    public void resetRotation() {
        rotX = rest[0];
        rotY = rest[1];
        rotZ = rest[2];
    }

    @Override public String toString() { return "GeoBone[" + name + "]"; }
}
