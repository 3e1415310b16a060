// Stand-in for Minecraft's CompoundTag: named values (boxed numbers, strings, UUIDs or tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Number num(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128405_(String key, int v) { values.put(key, v); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * The type argument is ignored here, unlike Minecraft, which gives an empty list when the
     * stored list holds another element type.
     */
    public ListTag m_128437_(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }

    @Override public String toString() { return values.toString(); }
}
