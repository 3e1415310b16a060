// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by slot, with the change hook.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    // defineId: slots number on from the nearest superclass that defined any.
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c); break; }
        }
        LAST_ID.put(clazz, ++id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown synced data " + key.id() + " of " + entity);
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(value, m_135370_(key))) {
            values.put(key.id(), key.serializer().m_7020_(value));
            entity.m_7350_(key);
        }
    }

    // Host: the client copy takes the values of the server entity's slots that differ, each change told to its entity.
    public void assignValues(SynchedEntityData from) {
        for (Map.Entry<Integer, Object> e : from.values.entrySet()) {
            if (Objects.equals(values.get(e.getKey()), e.getValue())) continue;
            values.put(e.getKey(), e.getValue());
            EntityDataAccessor<?> key = accessor(e.getKey());
            if (key != null) entity.m_7350_(key);
        }
    }

    // The entity class's (or a superclass's) static accessor of the slot.
    private EntityDataAccessor<?> accessor(int id) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() != EntityDataAccessor.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    EntityDataAccessor<?> key = (EntityDataAccessor<?>) f.get(null);
                    if (key.id() == id) return key;
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return null;
    }
}
