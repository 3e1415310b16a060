// Stand-in for Minecraft's FluidState: the fluid in a block, or none.
package net.minecraft.world.level.material;

public record FluidState(boolean water) {
    public static final FluidState EMPTY = new FluidState(false), WATER = new FluidState(true);

    public boolean m_76178_() { return !water; }
    // is(tag): water is in #minecraft:water, and in any tag that lists it in data/.
    public boolean m_205070_(net.minecraft.tags.TagKey<Fluid> tag) {
        return water && (tag.equals(net.minecraft.tags.FluidTags.f_13131_) || net.minecraft.tags.TagLoader.contains(tag, new net.minecraft.resources.ResourceLocation("water")));
    }
}
