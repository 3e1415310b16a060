// Stand-in for Minecraft's AttributeMap: one entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    @Nullable public AttributeInstance m_22146_(Attribute attribute) {
        return instances.computeIfAbsent(attribute, supplier::m_22250_);
    }

    public boolean m_22171_(Attribute attribute) { return instances.get(attribute) != null || supplier.m_22258_(attribute); }

    public double m_22181_(Attribute attribute) {
        AttributeInstance i = m_22146_(attribute);
        return i != null ? i.m_22135_() : supplier.m_22245_(attribute);
    }
}
