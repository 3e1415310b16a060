/*
 * Maps a fairy's variant number to its model, texture and animation resources, which are built
 * once from a fixed list of variant names. Static lookups give FairyPropLayer each variant's prop
 * bones and prop texture. Every lookup goes through index, so an unknown variant is drawn as
 * variant 0.
 */
package dorlevia.legendarycreatures.entities.render.model;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.FairyEntity;

import software.bernie.geckolib.model.GeoModel;

public class FairyModel extends GeoModel<FairyEntity> {
    /**
     * A name's position is its variant number: it indexes the three arrays below and is the key
     * used in PROP_BONES.
     */
    private static final String[] VARIANT_NAMES = {"cherry", "birch", "dark", "taiga", "badlands", "beach"};

    private final ResourceLocation[] models = new ResourceLocation[VARIANT_NAMES.length];
    private final ResourceLocation[] textures = new ResourceLocation[VARIANT_NAMES.length];
    private final ResourceLocation[] animations = new ResourceLocation[VARIANT_NAMES.length];

    public FairyModel() {
        // For example, i = 1 gives geo/fairy_birch.geo.json, textures/entity/fairy_birch.png and
        // animations/fairy_birch.animation.json.
        for (int i = 0; i < VARIANT_NAMES.length; i++) {
            String name = VARIANT_NAMES[i];
            this.models[i] = new ResourceLocation("legendarycreatures", "geo/fairy_" + name + ".geo.json");
            this.textures[i] = new ResourceLocation("legendarycreatures", "textures/entity/fairy_" + name + ".png");
            this.animations[i] = new ResourceLocation("legendarycreatures", "animations/fairy_" + name + ".animation.json");
        }
    }

    /** Prop bones per variant index that {@link dorlevia.legendarycreatures.entities.render.layer.FairyPropLayer}
     *  renders with the variant's prop texture. */
    private static final Map<Integer, Set<String>> PROP_BONES = Map.of(
            5, Set.of("bone2", "bone3")); // beach

    public static Set<String> getPropBones(FairyEntity fairy) {
        // A variant with no entry gets an empty set, which FairyPropLayer treats as nothing to
        // draw.
        return PROP_BONES.getOrDefault(index(fairy), Set.of());
    }

    @Nullable
    public static ResourceLocation getPropTexture(FairyEntity fairy) {
        int index = index(fairy);
        // This is the same key check as in getPropBones, so a texture exists only where prop bones
        // do; variant 5 gives textures/entity/fairy_beach_prop.png.
        if (!PROP_BONES.containsKey(index)) return null;
        return new ResourceLocation("legendarycreatures", "textures/entity/fairy_" + VARIANT_NAMES[index] + "_prop.png");
    }

    private static int index(FairyEntity fairy) {
        int variant = fairy.getVariant();
        // Variants such as -1 or 6 fall back to 0, which keeps every array read in bounds.
        return (variant >= 0 && variant < VARIANT_NAMES.length) ? variant : 0;
    }

    @Override
    public ResourceLocation getModelResource(FairyEntity animatable) {
        return this.models[index(animatable)];
    }

    @Override
    public ResourceLocation getTextureResource(FairyEntity animatable) {
        return this.textures[index(animatable)];
    }

    @Override
    public ResourceLocation getAnimationResource(FairyEntity animatable) {
        return this.animations[index(animatable)];
    }
}
