// Stand-in for Minecraft's EntityType: makes entities of one kind through its factory, with their size and spawn category.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's, this stub keeps only a factory, spawn category, size and name, and uses the
 * name just in toString. The item and experience orb types here are built with a factory that
 * always yields null, so creating them gives null, whereas Minecraft makes them.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = Builder.<net.minecraft.world.entity.item.ItemEntity>m_20710_(MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = Builder.<ExperienceOrb>m_20710_(MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("experience_orb");
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    // A new entity of this type in the level, or null for types that cannot be made this way.
    @Nullable public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }
    public MobCategory getCategory() { return m_20674_(); }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }

    @Override public String toString() { return "EntityType{" + name + "}"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((type, level) -> null, category); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, name); }
    }
}
