// Stand-in for Minecraft's StateDefinition: a block's properties and one state for each combination of their values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<S> states;

    private StateDefinition(List<S> states) { this.states = states; }

    // any: the first state, every property at its first value.
    public S m_61090_() { return states.get(0); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) {
                // Duplicates are found here by the same Property object. Minecraft rejects a
                // second property with the same name, and also rejects bad names and properties
                // with fewer than two values.
                if (properties.contains(p)) throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
                properties.add(p);
            }
            return this;
        }

        // Builds every combination; each state is made by the factory from its values and the shared table.
        public StateDefinition<O, S> m_61101_(Function<StateFactoryArgs<S>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) {
                    for (Comparable<?> v : p.m_6908_()) {
                        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
            List<S> states = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                S state = factory.apply(new StateFactoryArgs<>(Map.copyOf(c), table));
                table.put(Map.copyOf(c), state);
                states.add(state);
            }
            return new StateDefinition<>(List.copyOf(states));
        }
    }

    public record StateFactoryArgs<S>(Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> table) {
    }
}
