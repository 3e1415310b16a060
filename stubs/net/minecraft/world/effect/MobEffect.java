// Stand-in for Minecraft's MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    // Each tick the effect lasts, whether it acts on its holder now (a plain effect never does), and what it does.
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6742_(net.minecraft.world.entity.LivingEntity entity, int amplifier) {
    }
}
