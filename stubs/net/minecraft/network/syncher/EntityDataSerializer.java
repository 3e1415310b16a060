// Stand-in for Minecraft's EntityDataSerializer: the value type of a synced entity data slot (copy for mutable values).
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
    public T m_7020_(T value) { return copier.apply(value); }
}
