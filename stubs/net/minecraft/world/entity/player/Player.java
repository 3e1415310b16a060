// Stand-in for Minecraft's Player: a living entity with a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected final Abilities abilities = new Abilities();
    // Forge: the part of the persistent data kept across deaths.
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    public Abilities m_150110_() { return abilities; }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1);
    }

    public abstract GameType gameMode();

    public boolean m_7500_() { return gameMode() == GameType.CREATIVE; }
    public boolean m_5833_() { return gameMode() == GameType.SPECTATOR; }

    // Each tick the worn armor ticks too (Forge's onArmorTick), as the inventory does.
    @Override
    public void m_8119_() {
        super.m_8119_();
        for (net.minecraft.world.item.ItemStack stack : m_6168_()) if (!stack.m_41619_()) stack.m_41720_().onArmorTick(stack, m_9236_(), this);
    }
}
