/*
 * Chooses the entling texture from its level, falling back to the base texture for any other
 * level.
 */
package dorlevia.legendarycreatures.entities.render.model;

import net.minecraft.resources.ResourceLocation;

import dorlevia.legendarycreatures.entities.EntlingEntity;

public class EntlingModel extends LcGeoModel<EntlingEntity> {

    private final ResourceLocation texture_level2 = new ResourceLocation("legendarycreatures", "textures/entity/entling2.png");
    private final ResourceLocation texture_level3 = new ResourceLocation("legendarycreatures", "textures/entity/entling3.png");

    public EntlingModel() {
        super("entling");
    }

    @Override
    public ResourceLocation getTextureResource(EntlingEntity entlingEntity) {
        // Level 3 is tested first, so an entity that reports both levels gets the level 3 texture.
        if (entlingEntity.isLevel3())
            return this.texture_level3;
        else if (entlingEntity.isLevel2())
            return this.texture_level2;
        else
            return super.getTextureResource(entlingEntity);
    }
}
