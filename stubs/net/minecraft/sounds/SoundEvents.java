// Stand-in for Minecraft's SoundEvents: the game's own sounds the mod plays, each named by its field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11685_ = event("f_11685_"), f_11687_ = event("f_11687_"), f_12346_ = event("f_12346_"), f_12347_ = event("f_12347_"),
            f_12344_ = event("f_12344_"), f_11912_ = event("f_11912_"),
            f_11942_ = event("f_11942_"), f_11874_ = event("f_11874_"), f_11696_ = event("f_11696_"), f_11695_ = event("f_11695_"),
            f_11937_ = event("f_11937_"), f_11678_ = event("f_11678_");

    private static SoundEvent event(String name) { return SoundEvent.createVariableRangeEvent(new ResourceLocation("minecraft", name)); }
}
