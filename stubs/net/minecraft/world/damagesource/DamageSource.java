// Stand-in for Minecraft's DamageSource: a damage type with the entity that dealt it and the one that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    // The type with its registry id; a type made in code is named by its message id.
    private final Holder.Reference<DamageType> holder;
    @Nullable private final Entity directEntity, causingEntity;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(new Holder.Reference<>(new ResourceLocation(type.msgId()), type), directEntity, causingEntity);
    }

    // A source of a registry type, dealt and caused by the one entity.
    public DamageSource(Holder.Reference<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    private DamageSource(Holder.Reference<DamageType> holder, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.holder = holder;
        this.type = holder.value();
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    @Nullable public Entity m_7639_() { return causingEntity; }
    @Nullable public Entity m_7640_() { return directEntity; }
    public boolean m_269014_() { return causingEntity != directEntity; }
    // Where the hit came from: the entity that dealt it.
    @Nullable public net.minecraft.world.phys.Vec3 m_7270_() { return directEntity == null ? null : directEntity.m_20182_(); }
    // is(tag): whether the type is in the damage type tag.
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, holder.id()); }
    public boolean is(ResourceKey<DamageType> key) { return holder.id().equals(key.location()); }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
