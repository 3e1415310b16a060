// Stand-in for GeckoLib's AnimationProcessor: the bones of the model being animated, by name, with their snapshots.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();
    private final Map<String, BoneSnapshot> snapshots = new HashMap<>();

    // Host: takes the bones of the model now in use, each back at its rest rotation.
    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        snapshots.clear();
        model.topLevelBones().forEach(this::register);
    }

    private void register(GeoBone bone) {
        bone.resetRotation();
        bones.put(bone.getName(), bone);
        snapshots.put(bone.getName(), new BoneSnapshot(bone));
        bone.getChildBones().forEach(this::register);
    }

    @Nullable
    public CoreGeoBone getBone(String name) { return bones.get(name); }

    public Map<String, CoreGeoBone> bones() { return bones; }

    public Map<String, BoneSnapshot> snapshots() { return snapshots; }
}
