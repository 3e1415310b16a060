// Stand-in for Minecraft's AttributeModifier: an amount added to an attribute by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    public AttributeModifier(String name, double amount, Operation operation) { this(UUID.randomUUID(), name, amount, operation); }


    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}
